/*
 * Runs queued Runnables one at a time on its own thread. The constructor creates the queue and
 * flag, then starts the thread, and run polls tasks in insertion order until running becomes
 * false.
 */
package app.background;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class QueueThread extends Thread {

    public final ConcurrentLinkedQueue<Runnable> tasks;

    public final AtomicBoolean running;

    public QueueThread() {

        super();

        this.tasks = new ConcurrentLinkedQueue<>();
        this.running = new AtomicBoolean(true);

        this.start();

    }

    @Override
    public final void run() {

        while (this.running.get()) {

            // When the queue is empty, poll returns null and the loop polls again without waiting.
            Runnable task = this.tasks.poll();

            if (task != null) {
                task.run();
            }

        }

    }


}
