package runnables;

import android.content.Intent;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.util.ArrayList;

/**
 * A posted runnable; kind picks the target. Kind 1: the creation screen's result reaches My
 * Creations (target ShowCreationsActivity, value the result Intent): the creations deleted there
 * leave the grid.
 */
public final class TypefaceApplier implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public TypefaceApplier(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ShowCreationsActivity activity = (ShowCreationsActivity) target;
                try {
                    ArrayList<Media> deleted = ((Intent) value).getParcelableArrayListExtra(CreationShareActivity.DELETED_MEDIA);
                    if (deleted == null || activity.adapter == null) return;
                    for (Media media : deleted) {
                        int index = activity.mediaList.indexOf(media);
                        if (index > -1) {
                            activity.adapter.removeItem(index);
                        }
                    }
                    if (activity.mediaList.isEmpty()) {
                        activity.noImagesView.setVisibility(android.view.View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
