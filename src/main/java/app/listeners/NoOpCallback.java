package app.listeners;

/**
 * a() does nothing, so passing this makes the callback have no effect.
 */
public final class NoOpCallback implements z4.d_2 {
    @Override
    public final void a() {
    }
}
