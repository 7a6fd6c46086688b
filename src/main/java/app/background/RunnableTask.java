package app.background;

public final class RunnableTask implements Runnable {
    public final FavoriteController holder;
    @Override
    public final void run() {
        final FavoriteController holder = this.holder;
        // The view is read when the task runs, not when it is posted.
        holder.progressView.setVisibility(android.view.View.GONE);
    }
    public RunnableTask(final FavoriteController holder) {
        this.holder = holder;
    }
}
