package ui;

import android.content.Intent;
import android.view.View;

import app.permission.PermissionHelper;

import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoEditorListActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

/**
 * The editor list's cards, by index in layout order: 0 PIP, 1 echo, 2 photo club (photo selection
 * in that mode), 3 Instagram frames, 4-9 online frames of categories 1-6 (love, christmas,
 * magazine, wedding, birthday, hoarding). Each opens once storage access is granted.
 */
public final class PhotoEditorCardListener implements View.OnClickListener, PermissionHelper.GrantedCallback {
    public final PhotoEditorListActivity activity;
    public final int index;

    public PhotoEditorCardListener(PhotoEditorListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        PermissionHelper.checkPermissions(activity, this);
    }

    @Override
    public final void onGranted() {
        try {
            Intent intent;
            if (index <= 2) {
                intent = new Intent(activity.getApplicationContext(), PhotoSelectionActivity.class);
                intent.putExtra("from_main", false);
                intent.putExtra(index == 0 ? "from_pip" : index == 1 ? "from_echo" : "photo_club", true);
            } else if (index == 3) {
                intent = new Intent(activity.getApplicationContext(), InstagramFramesActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), OnlineFramesActivity.class);
                intent.putExtra("current", index - 3);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
