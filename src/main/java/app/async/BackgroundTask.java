package app.async;

import tasks.TaskRunner;

/**
 * A task in the shape of AsyncTask: execute(param) runs onPreExecute at once, doInBackground(param)
 * on a worker thread and onPostExecute on the main thread. Setting cancelled (or cancel()) makes
 * onCancelled run in place of onPostExecute; long tasks may also read the flag between steps.
 */
public abstract class BackgroundTask {
    public volatile boolean cancelled;

    public abstract Object doInBackground(Object param) throws Exception;

    public void onPreExecute() {
    }

    public void onPostExecute(Object result) {
    }

    public void onCancelled() {
    }

    public void cancel() {
        cancelled = true;
    }

    public final BackgroundTask execute(final Object param) {
        onPreExecute();
        TaskRunner.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    if (!cancelled) {
                        result = doInBackground(param);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object delivered = result;
                TaskRunner.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(delivered);
                        }
                    }
                });
            }
        });
        return this;
    }
}
