/*
 * A result that failed with cause; handled tells whether the failure was already dealt with.
 */
package unnamed;

public class CompletedExceptionally {
    public final Throwable cause;
    public final boolean handled;

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }

    public CompletedExceptionally(Throwable cause) {
        this(cause, false);
    }
}
