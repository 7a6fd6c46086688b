package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a task's work on a background thread and delivers its outcome on the main thread, in the
 * order of AsyncTask: onPreExecute on the caller's thread, doInBackground on a worker, then
 * onPostExecute (or onCancelled after cancel(), or onFailure when the work threw) on the main
 * thread.
 */
public final class TaskRunner {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskRunner");
            thread.setDaemon(true);
            return thread;
        }
    });
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    // How many tasks are inside doInBackground right now (all tasks share it).
    public static final AtomicInteger RUNNING = new AtomicInteger();

    private TaskRunner() {
    }

    public abstract static class BackgroundTask<T> {
        public volatile boolean cancelled;
        public final AtomicInteger runningCount = RUNNING;

        public abstract Object doInBackground() throws Exception;

        public void onPreExecute() {
        }

        public void onPostExecute(Object result) {
        }

        public void onCancelled() {
        }

        public void onFailure(Throwable e) {
            e.printStackTrace();
        }

        // After cancel() the result is dropped and onCancelled runs instead of onPostExecute.
        public void cancel() {
            cancelled = true;
        }
    }

    public static void execute(final BackgroundTask<?> task) {
        task.onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (task.cancelled) {
                    MAIN.post(task::onCancelled);
                    return;
                }
                RUNNING.incrementAndGet();
                try {
                    final Object result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task.cancelled) {
                                task.onCancelled();
                            } else {
                                task.onPostExecute(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFailure(e);
                        }
                    });
                } finally {
                    RUNNING.decrementAndGet();
                }
            }
        });
    }
}
