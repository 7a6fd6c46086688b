/*
 * Registers a kind-2 CallbackAdapter, owned by this holder, on a deferred SecondaryComponent
 * source during construction. The source must also be a PendingValue, or the cast throws.
 */
package app.photo;

import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.CallbackAdapter;
import app.callbacks.PendingValue;
import app.provider.DeferredSource;
import app.secondary.SecondaryComponent;

public final class SecondaryValueHolder {
    public final AtomicReference<SecondaryComponent> current = new AtomicReference<>();

    public SecondaryValueHolder(DeferredSource<SecondaryComponent> currentStream) {
        CallbackAdapter callback = new CallbackAdapter(this, 2);
        ((PendingValue)currentStream).whenReady(callback);
    }
}
