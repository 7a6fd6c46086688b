/*
 * Performs the navigation that waited for an ad to close. The adapter and list position captured
 * at construction decide which screen opens and at which item it starts. The adapter is cast to
 * the concrete adapter type for the kind, and that adapter's outer host supplies both the data and
 * the activity that starts the intent.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import app.photos.GallerySelectionManager;

/** After the ad closes, opens the item at {@code position}: a creation for {@code kind} 0, else a gallery image in the frames editor. */
public final class AdClosedListener implements AdsManager.AdCloseCallback {
    /**
     * Cast to ShowCreationsActivity.CreationsAdapter when kind is 0, otherwise to
     * GallerySelectionManager.AlbumImageAdapter.
     */
    public final RecyclerView.Adapter holder;
    public final int position;
    public final int kind;

    public AdClosedListener(RecyclerView.Adapter holder, int position, int kind)
    {
        this.kind  = kind;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onAdClosed() {
        int i2 = this.kind;
        int i3 = this.position;
        RecyclerView.Adapter adapter = this.holder;
        switch (i2) {
            // The whole media list is sent along with the start index, so the share screen
            // receives every creation; its result returns under request code 1234.
            case 0:
                ShowCreationsActivity activity = ((ShowCreationsActivity.CreationsAdapter) adapter).outer;
                try {
                    Intent intent3 = new Intent(activity.getApplicationContext(), CreationShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("media_list", activity.mediaList);
                    intent3.putExtras(bundle);
                    intent3.putExtra("imagePosition", i3);
                    activity.startActivityForResult(intent3, 1234);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                GallerySelectionManager outer = ((GallerySelectionManager.AlbumImageAdapter) adapter).manager;
                try {
                    Intent intent = new Intent(outer.activity, FramesActivity.class);
                    // The chosen URI is sent twice, as a string under img_uri and as the object
                    // itself under uri; a position outside albumImageUris makes get throw, and the
                    // catch below ends the click.
                    intent.putExtra("img_uri", (outer.albumImageUris.get(i3)).toString());
                    intent.putExtra("uri", outer.albumImageUris.get(i3));
                    intent.putExtra("current", outer.frameCount);
                    // The position extra carries the manager's requestCode, not the clicked index
                    // i3.
                    intent.putExtra("position", outer.requestCode);
                    PhotoSelectionActivity selectionActivity = outer.activity;
                    // The result goes back to the selection activity under that activity's own
                    // request code.
                    selectionActivity.startActivityForResult(intent, selectionActivity.requestCode);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
