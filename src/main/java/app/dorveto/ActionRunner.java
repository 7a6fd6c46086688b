package app.dorveto;

import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity.ExitTask;

import java.util.ArrayList;

import app.background.FavoriteCheckTask;

import app.listeners.LauncherCallback;

import app.storage.DatabaseSchema;

import app.photos.GallerySelectionManager;

/**
 * kind selects the action, and target must be the type that kind casts to. Any unlisted kind
 * expects a GallerySelectionManager.
 */
public final class ActionRunner implements Runnable {
	public final Object target;
	public final int kind;

	@Override
	public final void run() {
		int action = this.kind;
		Object owner = this.target;
		switch (action) {
			case 0:
				// Always ends in a NullPointerException.
				((AppCheckComponents) owner).manager.getClass();
				throw null;
			case 1:
				// None of these statements uses IF NOT EXISTS, so this fails if the tables already
				// exist. The read_time index requires remote_documents to exist already.
				SQLiteDatabase db = ((DatabaseSchema) owner).db;
				db.execSQL("CREATE TABLE index_configuration (index_id INTEGER, collection_group TEXT, index_proto BLOB, PRIMARY KEY (index_id))");
				db.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, read_time_seconds INTEGER, read_time_nanos INTEGER, document_key TEXT, largest_batch_id INTEGER, PRIMARY KEY (index_id, uid))");
				db.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, array_value BLOB, directional_value BLOB, document_key TEXT, PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))");
				db.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)");
				return;
			case 2:
				// Here the target is the exception itself, thrown on whatever thread runs this.
				throw (RuntimeException) owner;
			case 3:
				((FavoriteCheckTask) owner).holder.statusView.setVisibility(8);
				return;
			case 4:
				CreationShareActivity creationShareActivity = (CreationShareActivity) owner;
				// shareTarget must be set before shareToTarget() reads it.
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
				// "input_method" is Context.INPUT_METHOD_SERVICE. If the service is null, the
				// keyboard is not shown.
				InputMethodManager inputMethodManager = (InputMethodManager) photoCollageEditActivity.getApplicationContext().getSystemService("input_method");
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(photoCollageEditActivity.textInputView, 0);
					return;
				}
				return;
			case 9:
				ExitActivity exitActivity = ((ExitTask) owner).exitActivity;
				try {
					String data = exitActivity.readCachedData();
					try {
						if (data != null) {
							if (data.length() > 0) {
								ArrayList parsed = ExitActivity.parseData(data);
								// Old items are cleared only when the parse yields entries. An
								// empty parse keeps and redisplays the old list, while null or
								// empty data displays nothing.
								if (parsed.size() > 0) {
									exitActivity.items.clear();
								}
								exitActivity.items.addAll(parsed);
								exitActivity.displayItems(exitActivity.items);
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
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(gallerySelectionManager.activity, gallerySelectionManager.
							activity.getString(R.string.photo_editor_waring_out_of_memory), 0).show();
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
