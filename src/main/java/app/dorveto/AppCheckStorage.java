/*
 * Gives App Check state its own SharedPreferences file for each persistence key, reached through a
 * factory held in a SnapshotWrapper.
 */
package app.dorveto;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import app.callbacks.SnapshotWrapper;
import app.logging.Logger;

public final class AppCheckStorage {
	public static final Logger logger = new Logger(AppCheckStorage.class.getSimpleName());
	public final SnapshotWrapper<SharedPreferences> preferences;

	public AppCheckStorage(Context context, String str) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotEmpty(str);
		// For a key "abc" the file is named com.google.firebase.appcheck.store.abc; an empty key
		// is rejected above.
		this.preferences = new SnapshotWrapper<>(
				new SharedPreferencesFactory(context, String.format("com.google.firebase.appcheck.store.%s", str)));
	}
}
