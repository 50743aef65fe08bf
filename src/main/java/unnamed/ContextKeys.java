/*
 * Holds the string "Job", used as a context key.
 */
package unnamed;

public final class ContextKeys {
    public static final Object JOB = "Job";
}
