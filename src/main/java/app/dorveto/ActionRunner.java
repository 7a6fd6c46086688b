/*
 * Runs one of several small UI actions against a single target object, chosen by an integer kind,
 * so one Runnable class can be posted for many screens. run switches on the kind and casts the
 * target to the type that case expects, so a target that does not match its kind fails with a
 * ClassCastException. Kinds 3 to 9 each have their own action, and any other kind shows the
 * out-of-memory toast through a GallerySelectionManager.
 */
package app.dorveto;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

import java.util.ArrayList;

import app.background.FavoriteCheckTask;

import app.listeners.LauncherCallback;

import app.photos.GallerySelectionManager;

public final class ActionRunner implements Runnable {
	public final Object target;
	public final int kind;

	@Override
	public final void run() {
		int action = this.kind;
		Object owner = this.target;
		switch (action) {
			case 3:
				((FavoriteCheckTask) owner).holder.progressView.setVisibility(View.GONE);
				return;
			case 4:
				CreationShareActivity creationShareActivity = (CreationShareActivity) owner;
				// The share target is set before shareToTarget is called, so the call runs with
				// target 2 already in place.
				creationShareActivity.shareTarget = 2;
				creationShareActivity.shareToTarget();
				return;
			case 5:
				((LauncherCallback) owner).launcher.bottomNavigation.setSelectedItemId(R.id.action_uploads);
				return;
			case 6:
				((OnlineFramesActivity) owner).finish();
				return;
			case 7:
				ShareActivity shareActivity = (ShareActivity) owner;
				shareActivity.shareTarget = 8;
				shareActivity.shareToTarget();
				return;
			case 8:
				PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) owner;
				// "input_method" is the value of Context.INPUT_METHOD_SERVICE; a null manager
				// skips showing the keyboard.
				InputMethodManager inputMethodManager = (InputMethodManager) photoCollageEditActivity.getApplicationContext().getSystemService("input_method");
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(photoCollageEditActivity.textInput, 0);
					return;
				}
				return;
			case 9:
				ExitActivity exitActivity = (ExitActivity) owner;
				try {
					String data = exitActivity.readScriptFile();
					try {
						// A null or empty script file leaves the list and its views untouched.
						if (data != null) {
							if (data.length() > 0) {
								ArrayList parsed = ExitActivity.parseAppList(data);
								// The list is cleared only when parsing yields entries, so an
								// empty parse keeps the current apps, adds nothing and shows the
								// same list again.
								if (parsed.size() > 0) {
									exitActivity.appList.clear();
								}
								exitActivity.appList.addAll(parsed);
								exitActivity.populateAppViews(exitActivity.appList);
								return;
							}
							return;
						}
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					return;
				}
			default:
				GallerySelectionManager gallerySelectionManager = (GallerySelectionManager) owner;
				try {
					Toast.makeText(gallerySelectionManager.activity, gallerySelectionManager.
							activity.getString(R.string.photo_editor_waring_out_of_memory), Toast.LENGTH_SHORT).show();
					return;
				} catch (Exception e3) {
					e3.printStackTrace();
					return;
				}
		}
	}

	public ActionRunner(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
