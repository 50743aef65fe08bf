/*
 * Keeps the poll interval between 5 and 300 seconds.
 */
package unnamed;

public final class IntervalClamp {
    public static int clamp(int seconds) {
        return Math.max(5, Math.min(300, seconds));
    }
}
