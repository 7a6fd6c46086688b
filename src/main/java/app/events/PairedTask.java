/*
 * Holds two objects whose roles depend on the interface used: onAvailable treats both as emitters
 * and gives them the same sink, first before second, while execute treats them as a runtime and an
 * iterable of events committed to its store.
 */
package app.events;

import tasks.TaskScheduler;
import deferred.Deferred.Emitter;
import deferred.Sink;

public final class PairedTask implements TaskScheduler.Callback, Emitter {
    public final Object butNope;
    public final Object erase;

    @Override
    public final void onAvailable(Sink sink) {
        Emitter first = (Emitter) this.butNope;
        Emitter second = (Emitter) this.erase;
        first.onAvailable(sink);
        second.onAvailable(sink);
    }

    @Override
    public final Object execute() {
        EventRuntime runtime = (EventRuntime) this.butNope;
        Iterable events = (Iterable) this.erase;
        runtime.store.commit(events);
        return null;
    }

    public PairedTask(Object butNope, Object erase) {
        this.butNope = butNope;
        this.erase = erase;
    }
}
