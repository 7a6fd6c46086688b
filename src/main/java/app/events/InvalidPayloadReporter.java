/*
 * For each event type in the map, records that type's count of invalid payloads as dropped in the
 * owner's event store, under the invalid-payload reason. It runs as a scheduler callback and
 * returns null.
 */
package app.events;

import app.metrics.EventMeta;
import app.tasks.TaskScheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class InvalidPayloadReporter
        implements TaskScheduler.Callback {
    public final Map entries;
    public final EventRuntime owner;

    public InvalidPayloadReporter(EventRuntime owner, HashMap entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public final Object execute() {
        EventRuntime owner = this.owner;
        owner.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
            // Values must be Integer and keys String, or the casts throw; each count is widened to
            // long for recordDropped.
            long count = ((Integer) entry.getValue()).intValue();
            EventMeta.PayloadError reason = EventMeta.PayloadError.INVALID_PAYLOD;
            String type = (String) entry.getKey();
            owner.eventStore.recordDropped(count, reason, type);
        }
        return null;
    }
}
