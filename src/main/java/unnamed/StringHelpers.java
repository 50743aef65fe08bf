/*
 * Small string helpers for trimming a trailing character, searching, blank checks and trimming.
 */
package unnamed;

public final class StringHelpers {
    /**
     * Drops every trailing occurrence of the character.
     */
    public static String trimEnd(String text, char c) {
        int end = text.length();
        // Stops at index 0, so "///" becomes empty and "a//" becomes "a".
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    public static int indexOf(String text, String part, int fromIndex) {
        return text.indexOf(part, fromIndex);
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank; null text throws.
        return text.trim().isEmpty();
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }
}
