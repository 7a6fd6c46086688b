/*
 * Holds a shared instance whose mainExecutor is the executor type the dispatchers take, plus pool
 * sizes derived from the CPU count.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final MainThreadExecutor mainExecutor = new MainThreadExecutor();

    public static final int corePoolSize;
    public static final int maxPoolSize;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        // With 4 cores this gives corePoolSize 5 and maxPoolSize 9.
        corePoolSize = cores + 1;
        maxPoolSize = cores * 2 + 1;
    }

    // Runs every submitted runnable on the main thread
    public static final class MainThreadExecutor implements Executor {
        @Override
        public final void execute(final Runnable runnable) {
            // A new main-looper Handler per call; posting, even from the main thread, runs the
            // runnable on a later loop pass, not inline.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }
}
