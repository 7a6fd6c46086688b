/*
 * Manages App Check tokens: it caches the latest token, tells token listeners about it and answers
 * getToken requests. The constructor builds per-app storage and a refresher, then queues an init
 * step on the listener executor. That step is given a completion source that backs initTask, so
 * each getToken call is chained after it and runs on the blocking executor. Adding a listener
 * keeps the refresher's listener count equal to the size of both listener lists together.
 */
package app.dorveto;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import app.annotations.Background;
import app.annotations.Blocking;
import app.annotations.ListenerThread;
import app.annotations.Scheduled;
import app.appcheck.AccessToken;
import app.appcheck.TokenProvider;
import app.appcheck.TokenResult;
import app.core.AppContainer;
import app.platform.PlatformInfo;
import app.providers.Sink;
import app.time.Clock;
import app.tokens.TokenListener;

public final class AppCheckTokenManager extends TokenProvider {
	public final Executor backgroundExecutor;
	public AccessToken cachedToken;
	public final Clock timer;
	public final ArrayList listeners;
	public final ArrayList internalListeners;
	public final AppCheckStorage storage;
	public final TokenRefresher refresher;
	public final Executor blockingExecutor;
	public final Executor listenerExecutor;
	public final Task<Void> initTask;
	public final Sink<PlatformInfo> storeProvider;

	public AppCheckTokenManager(AppContainer app, Sink<PlatformInfo> sink, @Background Executor background,
	                            @Blocking Executor blocking, @ListenerThread Executor listener,
	                            @Scheduled ScheduledExecutorService scheduler) {
		Preconditions.checkNotNull(app);
		Preconditions.checkNotNull(sink);
		this.storeProvider = sink;
		this.listeners = new ArrayList();
		this.internalListeners = new ArrayList();
		// The app is checked as active before its persistence key and context are used to build
		// the storage and the refresher.
		app.ensureActive();
		String persistenceKey = app.getPersistenceKey();
		Context context = app.applicationContext;
		this.storage = new AppCheckStorage(context, persistenceKey);
		app.ensureActive();
		this.refresher = new TokenRefresher(context, this, blocking, scheduler);
		this.backgroundExecutor = background;
		this.blockingExecutor = blocking;
		this.listenerExecutor = listener;
		TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
		listener.execute(new Dispatchable(0, this, taskCompletionSource));
		this.initTask = taskCompletionSource.getTask();
		this.timer = new Clock();
	}

	@Override
	public final void addTokenListener(TokenListener tokenListener) {
		Preconditions.checkNotNull(tokenListener);
		this.listeners.add(tokenListener);
		TokenRefresher tokenRefresher = this.refresher;
		// The count covers both public and internal listeners; a drop from a positive count to
		// zero cancels the refresher's components.
		int size = this.listeners.size() + this.internalListeners.size();
		if (tokenRefresher.listenerCount == 0 && size > 0) {
			tokenRefresher.listenerCount = size;
		} else if (tokenRefresher.listenerCount > 0 && size == 0) {
			tokenRefresher.components.cancel();
		}
		tokenRefresher.listenerCount = size;
		// A new listener gets the cached token at once only while it is fresh; otherwise it gets
		// nothing here.
		if (hasFreshToken()) {
			tokenListener.onTokenChanged(DefaultTokenResult.fromToken(this.cachedToken));
		}
	}

	// A token counts as fresh while more than five minutes remain before it expires.
	public final boolean hasFreshToken() {
		AccessToken token = this.cachedToken;
		if (token != null) {
			// For example, 360000 ms left gives true, while exactly 300000 ms left gives false.
			if (token.getExpireTimeMillis() - System.currentTimeMillis() > 300000) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final Task<TokenResult> getToken(boolean forceRefresh) {
		GetTokenContinuation continuation = new GetTokenContinuation(this, forceRefresh);
		return this.initTask.continueWithTask(this.blockingExecutor, continuation);
	}
}
