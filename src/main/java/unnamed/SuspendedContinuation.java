/*
 * A continuation with its context; resumeWith hands the result to the given callback.
 */
package unnamed;

import java.util.function.Consumer;

public class SuspendedContinuation implements ContinuationBase {
    public final CoroutineScopeContext context;
    public final Consumer<Object> body;

    public SuspendedContinuation(CoroutineScopeContext context, Consumer<Object> body) {
        this.context = context;
        this.body = body;
    }

    public CoroutineScopeContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        body.accept(result);
    }
}
