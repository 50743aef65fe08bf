/*
 * Drains a TaskQueue on one worker, reporting each task's throwable to
 * PollScheduler.handleException and stopping when nextTask returns null. After 16 tasks it
 * continues only while the dispatcher needs no dispatch.
 */
package unnamed;

public final class QueueDrainTask implements Runnable {
    public final TaskQueue queue;
    public Runnable current;

    public QueueDrainTask(TaskQueue queue, Runnable current) {
        this.queue = queue;
        this.current = current;
    }

    @Override
    public final void run() {
        TaskQueue queue = this.queue;
        Dispatcher dispatcher = queue.dispatcher;
        int i = 0;
        do {
            try {
                current.run();
            } catch (Throwable th) {
                PollScheduler.handleException(LogTags.DEFAULT, th);
            }
            Runnable next = queue.nextTask();
            if (next == null) {
                return;
            }
            // The fetched task becomes current, so after a re-dispatch it runs first.
            current = next;
        } while (++i < 16 || !dispatcher.isDispatchNeeded());
        // After a batch of 16 tasks, hand the worker back to the dispatcher
        dispatcher.dispatch(queue, this);
    }
}
