package app.listeners;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

/**
 * Switch runnable. Kind 2 runs once EraseActivity's gesture layout
 * has its size: the draw view is sized to the picture (bb_width x bb_height) fitted inside it, and
 * gets the picture handed over in EraseActivity.pendingBitmap.
 */
public final class PostInitRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PostInitRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // SeasonalOnlineFramesActivity's config was fetched fresh, which may have changed
                // the season's title, so the title bar shows the new one.
                com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity seasonal = (com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity) target;
                try {
                    if (seasonal.seasonTitle != null) {
                        seasonal.titleView.setText(seasonal.seasonTitle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                EraseActivity activity = (EraseActivity) target;
                try {
                    Bitmap bitmap = EraseActivity.pendingBitmap;
                    int width = activity.bbWidth > 0 ? activity.bbWidth : (bitmap != null ? bitmap.getWidth() : 0);
                    int height = activity.bbHeight > 0 ? activity.bbHeight : (bitmap != null ? bitmap.getHeight() : 0);
                    int layoutWidth = activity.gestureLayout.getWidth();
                    int layoutHeight = activity.gestureLayout.getHeight();
                    if (width > 0 && height > 0 && layoutWidth > 0 && layoutHeight > 0) {
                        float scale = Math.min(layoutWidth / (float) width, layoutHeight / (float) height);
                        ViewGroup.LayoutParams params = activity.drawView.getLayoutParams();
                        params.width = Math.round(width * scale);
                        params.height = Math.round(height * scale);
                        activity.drawView.setLayoutParams(params);
                    }
                    activity.drawView.setBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
