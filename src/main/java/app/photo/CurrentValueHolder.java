/*
 * Subscribes at construction to a deferred PrimaryComponent source by registering a kind-0
 * PhotoTaskHandler that has this holder as its owner.
 */
package app.photo;

import java.util.concurrent.atomic.AtomicReference;

import app.callbacks.PendingValue;
import app.primary.PrimaryComponent;
import app.provider.DeferredSource;

public final class CurrentValueHolder {
    /**
     * Field initializers run before the constructor body, so this reference already exists when
     * the handler is registered.
     */
    public final AtomicReference<PrimaryComponent> current = new AtomicReference<PrimaryComponent>();

    public CurrentValueHolder(DeferredSource<PrimaryComponent> currentStream) {
        PhotoTaskHandler handler = new PhotoTaskHandler(this, 0);
        PendingValue pendingValue;
        // The source must also be a PendingValue, or this cast throws ClassCastException.
        pendingValue = (PendingValue)currentStream;
        pendingValue.whenReady(handler);
    }
}
