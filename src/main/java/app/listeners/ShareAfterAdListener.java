/*
 * Opens the share screen once an ad closes. It hands over the saved media and the filters screen's
 * userData in one bundle.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;

public final class ShareAfterAdListener implements AdsManager.AdCloseCallback {
	public final SaveImageCallback2 owner;
	public final Media media;

	@Override
	public final void onAdClosed() {
		Media media = this.media;
		FiltersActivity filtersActivity = this.owner.activity;
		try {
			// Both values go in as Parcelables under "media_object" and "user_data", which the
			// share screen reads by those keys. A failure to start the activity is printed and the
			// user stays on the filters screen.
			Intent intent = new Intent(filtersActivity.getApplicationContext(), ShareActivity.class);
			Bundle extras = new Bundle();
			extras.putParcelable("media_object", media);
			extras.putParcelable("user_data", filtersActivity.userData);
			intent.putExtras(extras);
			filtersActivity.startActivity(intent);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	public ShareAfterAdListener(SaveImageCallback2 owner, Media media) {
		this.owner = owner;
		this.media = media;
	}
}
