package runnables;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import android.content.Intent;
import android.graphics.Typeface;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.util.ArrayList;

/**
 * A posted runnable; kind picks the target. Kind 1: the creation screen's result reaches My
 * Creations (target ShowCreationsActivity, value the result Intent): the creations deleted there
 * leave the grid. Kind 2: Echo's font pick (target Echo.FontAdapter, value the Typeface). Kind 3:
 * the collage's font pick (target PhotoCollageEditActivity.FontAdapter, value the Typeface).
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
                            activity.adapter.notifyItemRangeChanged(index, activity.mediaList.size());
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
            case 2: {
                // Echo's font list (FontClickListener kind 1, FontChoiceClickListener): the picked
                // typeface goes onto the text sticker being edited, resized to the preview.
                Echo activity = ((Echo.FontAdapter) target).activity;
                try {
                    activity.currentTextData.fontIndex = activity.fontIndex;
                    activity.currentSticker.setTypeface((Typeface) value);
                    activity.currentSticker.setSize(activity.previewText.getMeasuredWidth()
                            + (activity.getResources().getDisplayMetrics().widthPixels / 20),
                            activity.previewText.getMeasuredHeight());
                    activity.currentSticker.refresh();
                    activity.stickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // The collage's font list (FontClickListener's collage kind): the picked typeface
                // goes onto the text sticker being edited, resized to the preview.
                PhotoCollageEditActivity activity = ((PhotoCollageEditActivity.FontAdapter) target).activity;
                try {
                    activity.textSettings.fontIndex = activity.fontIndex;
                    activity.textSticker.setTypeface((Typeface) value);
                    activity.textSticker.setSize(activity.previewText.getMeasuredWidth()
                            + (activity.getResources().getDisplayMetrics().widthPixels / 20),
                            activity.previewText.getMeasuredHeight());
                    activity.textSticker.refresh();
                    activity.stickerCanvas.invalidate();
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
