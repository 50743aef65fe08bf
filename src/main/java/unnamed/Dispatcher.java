/*
 * Decides whether work must move to another thread, and moves it there.
 */
package unnamed;

public interface Dispatcher {
    boolean isDispatchNeeded();

    void dispatch(Object context, Runnable task);
}
