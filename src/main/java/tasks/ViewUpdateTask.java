package tasks;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

/**
 * Posted on the cut-out view once BlendingActivity's segmentation has placed the cut-out
 * (imageops.MultiCallback.onSuccess). The filter image view, which shows the cut-out, takes it and
 * lines it up with the (invisible) view that places it: kind 1 the right view, kind 2 the left view.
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
