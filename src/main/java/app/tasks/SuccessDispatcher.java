/*
 * Counterpart of FailureDispatcher for success: dispatch snapshots completed and exception under
 * the task's lock and, if the task completed without an exception, posts a runnable that passes
 * the result to listener.onSuccess through the executor.
 */
package app.tasks;

import taskapi.Dispatcher;
import taskapi.ResultCallback;
import taskapi.Task;

import java.util.concurrent.Executor;

public final class SuccessDispatcher<TResult> implements Dispatcher<TResult> {
    public final Object lock = new Object();
    public final ResultCallback<TResult> listener;
    public final Executor executor;

    public SuccessDispatcher(final TaskExecutors.MainThreadExecutor executor, final ResultCallback listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void dispatch(final Task<TResult> task) {
        TaskImpl taskImpl = (TaskImpl) task;
        boolean success;
        synchronized (taskImpl.lock) {
            // The lock is released before posting, so the result is read later on the executor
            // thread, where getResult takes the task lock again.
            success = taskImpl.completed && taskImpl.exception == null;
        }
        if (success) {
            final Runnable runnable = new Runnable() {
                @Override
                public final void run() {
                    synchronized (lock) {
                        if (listener != null)
                            // if task success the result is stored in the task...
                            // and we can obtain from the task as there is no exception
                            listener.onSuccess(task.getResult());
                    }
                }
            };
            executor.execute(runnable);
        }
    }
}
