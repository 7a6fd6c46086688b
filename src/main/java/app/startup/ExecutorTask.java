/*
 * Depending on kind, either starts a one-thread executor for a startup step, or refreshes a
 * scheduler and then runs one of its entries' actions.
 */
package app.startup;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tasks.Scheduler;

public final class ExecutorTask implements Runnable {
    public final int kind;
    public final Object payload;
    public ExecutorTask(Object p,int kind) {

        this.kind = kind;
        this.payload = p;
    }
    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.payload;
                // The pool has core size 0, at most one thread and an unbounded queue. Its single
                // worker runs UiTask kind 0, and with a zero keep-alive it ends once idle.
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new UiTask(context,0));
                break;
            }
            default: {

                Scheduler.Entry task = (Scheduler.Entry) this.payload;
                Scheduler scheduler = task.outer;
                scheduler.refresh();
                // The refresh runs even when the entry's target is gone. Only an entry that still
                // has a target is detached and then has its action run.
                if (task.target != null) {
                    task.detach();

                    task.action.run();
                }
                break;
            }
        }
    }
}
