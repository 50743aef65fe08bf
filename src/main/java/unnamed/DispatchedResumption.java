/*
 * A continuation resumed through a dispatcher: run() resumes the delegate with the state stored
 * when it was dispatched.
 */
package unnamed;

/**
 * Holds a continuation and the state it should be resumed with. run() hands that state over once
 * when the dispatcher runs it, while resumeWith bypasses the dispatcher.
 */
public final class DispatchedResumption implements ContinuationBase, Runnable {
    public final Dispatcher dispatcher;
    public final SuspendedContinuation continuation;
    public Object state;
    public int resumeMode;
    public Object countOrElement;

    public DispatchedResumption(Dispatcher dispatcher, SuspendedContinuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    /**
     * Ignores the given state and stores the cause as an unhandled CompletedExceptionally, which
     * run() then passes on.
     */
    public void cancelCompletedResult(Object state, Throwable cause) {
        this.state = new CompletedExceptionally(cause);
    }

    @Override
    public void resumeWith(Object result) {
        continuation.resumeWith(result);
    }

    public void handleFatalException(Throwable exception, Throwable finallyException) {
        AppUtils.handleCoroutineException(continuation.context, exception);
    }

    @Override
    public void run() {
        // Clears state before resuming, so the stored result is handed over once; a second run()
        // resumes with null.
        Object result = state;
        state = null;
        continuation.resumeWith(result);
    }
}
