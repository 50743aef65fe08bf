/*
 * Attached as suppressed to an unhandled coroutine exception, so the report names the context it
 * ran in; it carries no stack trace of its own.
 */
package unnamed;

public final class StackTraceRecovery extends RuntimeException {
    public StackTraceRecovery(CoroutineScopeContext context) {
        super(String.valueOf(context));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
