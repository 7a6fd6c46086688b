/*
 * Stores the event's next call time as the owner's clock reading plus delay, computed when the
 * scheduler runs this callback.
 */
package app.events;

import app.payload.EventPayload;
import app.tasks.TaskScheduler;

public final class ScheduledEvent
        implements TaskScheduler.Callback {
    public final long delay;
    public final EventRuntime owner;
    public final EventPayload event;

    public ScheduledEvent(EventRuntime owner, EventPayload event, long delay) {
        this.owner = owner;
        this.event = event;
        this.delay = delay;
    }

    @Override
    public final Object execute() {
        EventRuntime owner = this.owner;
        // The time is read at execution, not at construction: a clock reading of 1000 with a delay
        // of 500 stores 1500.
        long when = owner.clock.getTime() + delay;
        owner.storage.setNextCallTime(when, event);
        return null;
    }
}
