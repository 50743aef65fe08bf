/*
 * Gives a failed result's cause, or null for any other result, including null.
 */
package unnamed;

public final class ResultHelpers {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof CompletedExceptionally ? ((CompletedExceptionally) result).cause : null;
    }
}
