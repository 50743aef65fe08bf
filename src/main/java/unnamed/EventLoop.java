/*
 * The thread's loop for unconfined resumptions. useCount counts unconfined users in its upper 32
 * bits and other users in the lower ones.
 */
package unnamed;

public final class EventLoop {
    public long useCount;
    public TaskQueue queue;

    public void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 4294967296L : 1L;
    }

    public void decrementUseCount() {
        useCount -= 4294967296L;
    }

    /**
     * Runs one queued task; false when none was queued.
     */
    public boolean processUnconfinedEvent() {
        Runnable task = queue == null ? null : queue.nextTask();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
