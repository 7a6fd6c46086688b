/*
 * Opens a named SharedPreferences file from the context on each get call, in private mode (0 is
 * MODE_PRIVATE).
 */
package app.dorveto;

import android.content.Context;
import android.content.SharedPreferences;

import app.providers.Sink;

public final class SharedPreferencesFactory implements Sink<SharedPreferences> {
	public final Context context;
	public final String name;

	public SharedPreferencesFactory(Context context, String str) {
		this.context = context;
		this.name = str;
	}

	@Override
	public final SharedPreferences get() {
		return this.context.getSharedPreferences(this.name, 0);
	}
}
