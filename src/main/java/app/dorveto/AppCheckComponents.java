/*
 * Holds the token manager together with the blocking executor and the scheduler; the manager is
 * checked for null, while both executors are stored as given.
 */
package app.dorveto;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import app.annotations.Blocking;
import app.annotations.Scheduled;

public final class AppCheckComponents {
	public final AppCheckTokenManager manager;
	public final Executor executor;
	public final ScheduledExecutorService scheduler;

	public AppCheckComponents(AppCheckTokenManager appCheckTokenManager,
	                          @Blocking Executor executor, @Scheduled ScheduledExecutorService scheduledExecutorService) {
		Preconditions.checkNotNull(appCheckTokenManager);
		this.manager = appCheckTokenManager;
		this.executor = executor;
		this.scheduler = scheduledExecutorService;
	}

	public final void cancel() {}
}
