package tasks;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

/**
 * Posted on the cut-out view once BlendingActivity's segmentation has placed the cut-out
 * (imageops.MultiCallback.onSuccess). The filter image view takes the cut-out and lines it up with
 * the view that shows it: kind 1 the right view, kind 2 the left view.
 */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ViewUpdateTask(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        BlendingActivity activity = (BlendingActivity) target;
        try {
            activity.editImageView.setImageBitmap((Bitmap) extra);
            activity.editImageView.setMatrixToRight(kind == 2 ? activity.leftView : activity.rightView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
