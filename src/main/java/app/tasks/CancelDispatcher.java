/*
 * Dispatcher that reacts only to cancellation: dispatch reads TaskImpl.canceled under the task's
 * own lock and, if it is set, posts listener.onCanceled through the executor. The dispatcher's
 * separate lock serializes its own callbacks, and a null listener is skipped.
 */
package app.tasks;

import taskapi.Dispatcher;
import taskapi.Listener;
import taskapi.Task;

import java.util.concurrent.Executor;

/**
 * Calls onCanceled on the main thread when dispatched for a task that was canceled.
 */
public final class CancelDispatcher<TResult> implements Dispatcher<TResult> {
    public final Object lock = new Object();
    public final Listener<TResult> listener;
    public final Executor executor;

    public CancelDispatcher(final TaskExecutors.MainThreadExecutor executor, final Listener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void dispatch(final Task<TResult> task) {
        // The cast means only TaskImpl tasks can be dispatched here; any other Task subclass
        // throws ClassCastException.
        TaskImpl taskImpl = (TaskImpl) task;
        synchronized (taskImpl.lock) {
            if (!taskImpl.canceled) {
                return;
            }
        }
        final Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null)
                        listener.onCanceled();
                }
            }
        };
        executor.execute(runnable);
    }
}
