/*
 * Builds a new EventDispatcher on each get() from the executor, storage, scheduler config and task
 * scheduler that its four providers yield. Nothing is cached, so repeated calls give separate
 * dispatchers that share only what the providers return.
 */
package app.events;

import app.factory.Factory;
import app.listeners3.DataSource;
import app.provider.Provider;
import app.scheduling.SchedulerConfigProvider;
import app.tasks.TaskScheduler;

import java.util.concurrent.Executor;

public final class EventDispatcherFactory
        implements Factory {
    public final Provider<Executor> executorProvider;
    public final Provider<SchedulerConfig> configProvider;
    public final Provider<DataSource> storageProvider;
    public final Provider<TaskScheduler> schedulerProvider;

    /**
     * Providers are resolved in the order executor, storage, config, scheduler, which is also the
     * order EventDispatcher takes them.
     */
    @Override
    public final Object get() {
        Executor executor = executorProvider.get();
        DataSource storage = storageProvider.get();
        SchedulerConfig config = configProvider.get();
        TaskScheduler taskScheduler = schedulerProvider.get();
        return new EventDispatcher(executor, storage, config, taskScheduler);
    }

    /**
     * config is a SchedulerConfigProvider but is stored as a Provider<SchedulerConfig>, and it is
     * asked for a value on every get().
     */
    public EventDispatcherFactory(Provider executorProvider, Provider storageProvider, SchedulerConfigProvider config, Provider schedulerProvider) {
        this.executorProvider = executorProvider;
        this.storageProvider = storageProvider;
        this.configProvider = config;
        this.schedulerProvider = schedulerProvider;
    }
}
