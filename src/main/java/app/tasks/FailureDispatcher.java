/*
 * Posts listener.onFailure to the executor when dispatch finds the task is not a completed
 * success, reading completed and exception under the task's lock. The listener receives no
 * argument, and a separate lock serializes its callbacks.
 */
package app.tasks;

import taskapi.Dispatcher;
import taskapi.ResultListener;
import taskapi.Task;

import java.util.concurrent.Executor;

public final class FailureDispatcher<TResult> implements Dispatcher<TResult> {
    public final Object lock = new Object();
    public final ResultListener listener;
    public final Executor executor;

    public FailureDispatcher(final TaskExecutors.MainThreadExecutor executor, final ResultListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void dispatch(final Task<TResult> task) {
        TaskImpl taskImpl = (TaskImpl) task;
        boolean success;
        synchronized (taskImpl.lock) {
            // Success needs both conditions, so a task that has not completed counts as
            // unsuccessful, just like one that completed with an exception.
            success = taskImpl.completed && taskImpl.exception == null;
        }
        if (!success) {
            final Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null) {
                            task.getException();
                            listener.onFailure();
                        }
                    }
                }
            };
            executor.execute(runnable);
        }
    }
}
