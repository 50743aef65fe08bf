/*
 * A first-in, first-out queue of tasks whose add and take are synchronized on the queue object.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TaskQueue {
    public Dispatcher dispatcher;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    /**
     * Returns null when the queue is empty.
     */
    public synchronized Runnable nextTask() {
        return tasks.pollFirst();
    }

    public synchronized void addLast(Runnable task) {
        tasks.addLast(task);
    }
}
