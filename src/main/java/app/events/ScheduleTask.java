/*
 * Carries four values whose types depend on the constructor used. Built from two strings, a delay
 * and a config entry, it acts as an emitter: onAvailable passes them to put on the store the sink
 * yields. Built from a runtime, an iterable and a payload, it acts as a callback: execute releases
 * the iterable in the runtime's store and then sets the payload's next call time. Calling the
 * method that does not match the construction throws ClassCastException from the casts.
 */
package app.events;

import app.listeners3.DataSource;
import model.EventPayload;
import storage.Store;
import config.ConfigEntry;
import tasks.TaskScheduler;
import deferred.Deferred.Emitter;
import deferred.Sink;

public final class ScheduleTask implements TaskScheduler.Callback, Emitter {
    public final Object target;
    public final Object payload;
    public final long delay;
    public final Object item;

    @Override
    public final void onAvailable(Sink sink) {
        String str = (String) this.target;
        String str2 = (String) this.payload;
        long time = this.delay;
        ConfigEntry configEntry = (ConfigEntry) this.item;
        ((Store) sink.get()).put(str, str2, time, configEntry);
    }

    @Override
    public final Object execute() {
        EventRuntime eventRuntime = (EventRuntime) this.target;
        Iterable iterable = (Iterable) this.payload;
        EventPayload eventPayload = (EventPayload) this.item;
        DataSource dataSource = eventRuntime.store;
        dataSource.release(iterable);
        // The next call time is the clock's current time plus delay, e.g. 1000 plus 500 gives
        // 1500, in whatever unit the clock reports.
        dataSource.setNextCallTime(eventRuntime.clock.getTime() + this.delay, eventPayload);
        return null;
    }

    public ScheduleTask(String target, String payload, long delay, ConfigEntry item) {
        this.target = target;
        this.payload = payload;
        this.delay = delay;
        this.item = item;
    }

    public ScheduleTask(EventRuntime target, Iterable payload, EventPayload item, long delay) {
        this.target = target;
        this.payload = payload;
        this.item = item;
        this.delay = delay;
    }
}
