/*
 * Listener for Void task successes whose callback does nothing.
 */
package app.background;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener<Void> {
	@Override
	public final void onSuccess(Void unused) {
	}
}
