/*
 * Callback that asks the owner's store whether the given payload is pending and returns that
 * answer as its result.
 */
package app.events;

import model.EventPayload;
import tasks.TaskScheduler;

public final class QueryTask implements TaskScheduler.Callback {
    public final EventRuntime owner;
    public final EventPayload item;

    public QueryTask(EventRuntime owner, EventPayload item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object execute() {
        return this.owner.store.hasPending(this.item);
    }
}
