/*
 * Runs tasks one at a time, in submission order. enqueue registers the queue as each task's
 * listener and starts the task if none is running. When a task reports finishing, onFinished
 * clears current and starts the next pending task on the single-thread executor. A null current is
 * what marks the queue as idle.
 */
package tasks;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements Task.CompletionListener {
    private final ArrayDeque<Task> pending = new ArrayDeque<>();
    private Task current = null;
    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            queue);

    private void runNext() {
        current = pending.poll();
        if (current != null) {
            current.executeOn(executor);
        }
    }

    @Override
    public void onFinished(Task task) {
        current = null;
        runNext();
    }

    public void enqueue(Task task) {
        task.setListener(this);
        pending.add(task);
        if (current == null) {
            runNext();
        }
    }
}
