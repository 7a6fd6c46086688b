package app.tasks;

import taskapi.Dispatcher;
import taskapi.Listener;
import taskapi.ResultCallback;
import taskapi.ResultListener;
import taskapi.Task;
import taskapi.Tasks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Result, exception, completed and listeners are all guarded by lock; listeners are wrapped in the
 * dispatchers in this package.
 */
public final class TaskImpl<TResult> extends Task<TResult> {

    // if task success the result is stored at below field
    public TResult result;

    // if task failed the exception is stored at below field
    public Exception exception;

    /**
     * Once true, addListener dispatches at once instead of queuing.
     */
    public boolean completed;

    // True only for a canceled task. Nothing in this runtime cancels one, so a task that completes
    // with a result or an exception keeps it false and CancelDispatcher stays silent.
    public boolean canceled;

    // for synchronizing the threads looking up the task
    public final Object lock = new Object();

    /**
     * Dispatchers added before the task completed;
     * they are notified by notifyListeners()
     */

    public ArrayList listeners = new ArrayList();


    @Override
    public final TaskImpl<TResult> addOnCanceledListener(final Listener listener) {
        // Every listener type gets the main-thread executor, so callbacks always run on the main
        // thread.
        final TaskExecutors.MainThreadExecutor executor = Tasks.instance.mainExecutor;
        addListener(new CancelDispatcher(executor, listener));
        return this;
    }

    @Override
    public final TaskImpl<TResult> addOnFailureListener(final ResultListener listener) {
        final TaskExecutors.MainThreadExecutor executor = Tasks.instance.mainExecutor;
        addListener(new FailureDispatcher(executor, listener));
        return this;
    }

    @Override
    public final TaskImpl<TResult> addOnSuccessListener(final ResultCallback listener) {
        final TaskExecutors.MainThreadExecutor executor = Tasks.instance.mainExecutor;
        addListener(new SuccessDispatcher<TResult>(executor, listener));
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /**
     * Returns the result, or throws a RuntimeException wrapping
     * the stored exception if the task failed.
     */

    @Override
    public final TResult getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    /**
     * Adds the dispatcher to the list while the task is not complete;
     * if the task is already complete the dispatcher is notified at once
     * by its dispatch(Task task) method.
     */

    public final void addListener(final Dispatcher dispatcher) {
        boolean res;
        synchronized (lock) {
            res = isComplete();
            if (!res) listeners.add(dispatcher);
        }
        // Dispatch happens after the lock is released, so dispatcher work does not hold this
        // task's lock.
        if (res) dispatcher.dispatch(this);
    }

    /**
     * Passes this task to every dispatcher in the list by calling
     * dispatch(Task task), then clears the list. The list is
     * guarded by the lock while doing so.
     */

    public final void notifyListeners() {
        synchronized (lock) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                Dispatcher dispatcher = (Dispatcher) iterator.next();
                try {
                    // The dispatchers take task.lock again here, which works because Java monitors
                    // are reentrant. An exception stops the loop and leaves the list uncleared.
                    dispatcher.dispatch(TaskImpl.this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // The list is null from here on: completed must already be true so addListener never
            // adds again, and this method must not run twice.
            listeners = null;
        }
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }
}
