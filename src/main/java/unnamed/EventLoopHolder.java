/*
 * Gives each thread its own EventLoop, created the first time that thread asks.
 */
package unnamed;

public final class EventLoopHolder {
    private static final ThreadLocal<EventLoop> loops = ThreadLocal.withInitial(EventLoop::new);

    public static EventLoop current() {
        return loops.get();
    }
}
