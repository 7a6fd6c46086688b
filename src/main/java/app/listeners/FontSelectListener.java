/*
 * Click handler for one row of the photo-club font list. It records the row as the activity's
 * selected font and refreshes the list. It then loads the typeface from the assets fonts folder,
 * applies it to the text preview at once, and hands the same typeface to a runnable posted 100 ms
 * later on the main looper.
 */
package app.listeners;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

import tasks.TypefaceRunnable;

public final class FontSelectListener implements View.OnClickListener {
    public final PhotoClubActivity.FontAdapter adapter;
    public final int position;

    public FontSelectListener(PhotoClubActivity.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        PhotoClubActivity.FontAdapter adapter = this.adapter;
        PhotoClubActivity activity = adapter.activity;
        // fontIndex is assigned before notifyDataSetChanged, so rows rebinding after the refresh
        // see the new selection.
        int selected = activity.fontIndex = position;
        adapter.notifyDataSetChanged();
        String fontPath = "fonts/" + activity.fontFiles[selected];
        // Nothing here catches a failure, so a missing file under fonts/ makes createFromAsset
        // throw out of onClick.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
        activity.textPreview.setTypeface(typeface);
        (new Handler(Looper.getMainLooper())).postDelayed(new TypefaceRunnable(4, adapter, typeface), 100L);
    }
}
