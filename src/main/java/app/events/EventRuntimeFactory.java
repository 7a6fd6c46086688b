/*
 * Builds a new EventRuntime on each get() from the context, encoder, storage, scheduler config,
 * executor, task scheduler and event store that its providers yield. The two clock providers are
 * not passed in: the constructor fixes them to the shared ClockFactory and UptimeClockFactory
 * instances, so every runtime made here uses those clocks. Nothing is cached, so separate get()
 * calls build separate runtimes.
 */
package app.events;

import android.content.Context;

import app.encoding.EventEncoder;
import app.factory.Factory;
import app.listeners3.DataSource;
import app.listeners3.EventStore;
import app.provider.Provider;
import app.scheduling.SchedulerConfigProvider;
import app.tasks.TaskScheduler;
import app.time.Clock;
import app.time.ClockFactory;
import app.time.UptimeClockFactory;

import java.util.concurrent.Executor;

public final class EventRuntimeFactory
        implements Factory {
    public final Provider<EventEncoder> encoderProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<SchedulerConfig> configProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<Clock> uptimeClockProvider;
    public final Provider<Context> contextProvider;
    public final Provider<DataSource> storageProvider;
    public final Provider<TaskScheduler> schedulerProvider;

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        EventEncoder encoder = encoderProvider.get();
        DataSource storage = storageProvider.get();
        SchedulerConfig schedulerConfig = configProvider.get();
        Executor executor = executorProvider.get();
        TaskScheduler taskScheduler = schedulerProvider.get();
        Clock clock = clockProvider.get();
        Clock uptimeClock = uptimeClockProvider.get();
        EventStore eventStore = eventStoreProvider.get();
        // Both clocks have type Clock, so swapping them here would still compile. The wall clock
        // goes before the uptime clock, and the event store is passed last.
        return new EventRuntime(context, encoder, storage, schedulerConfig, executor, taskScheduler, clock, uptimeClock, eventStore);
    }

    public EventRuntimeFactory(Provider contextProvider, Provider encoderProvider, Provider storageProvider, SchedulerConfigProvider key, Provider executorProvider, Provider schedulerProvider, Provider eventStoreProvider) {
        // The singleton factories held by these holders serve directly as the two clock providers.
        ClockFactory clockFactory = ClockFactory.InstanceHolder.INSTANCE;
        UptimeClockFactory uptimeClockFactory = UptimeClockFactory.InstanceHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.encoderProvider = encoderProvider;
        this.storageProvider = storageProvider;
        this.configProvider = key;
        this.executorProvider = executorProvider;
        this.schedulerProvider = schedulerProvider;
        this.clockProvider = clockFactory;
        this.uptimeClockProvider = uptimeClockFactory;
        this.eventStoreProvider = eventStoreProvider;
    }
}
