/*
 * Holds the default log tag.
 */
package unnamed;

public final class LogTags {
    public static final String DEFAULT = "MaroAlert";
}
