/*
 * Callback that hands the payload back to the owner's work scheduler with the attempt count raised
 * by one, so attempt 2 schedules attempt 3, and returns null.
 */
package app.events;

import model.EventPayload;
import tasks.TaskScheduler;

public final class RetryTask implements TaskScheduler.Callback {
    public final EventRuntime owner;
    public final EventPayload item;
    public final int attempt;

    @Override
    public final Object execute() {
        this.owner.workScheduler.schedule(this.item, this.attempt + 1);
        return null;
    }

    public RetryTask(EventRuntime owner, EventPayload item, int attempt) {
        this.owner = owner;
        this.item = item;
        this.attempt = attempt;
    }
}
