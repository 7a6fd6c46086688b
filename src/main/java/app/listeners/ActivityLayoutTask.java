/*
 * Runnable that performs a one-off layout step for one of two host activities, chosen by kind.
 * With kind 0 the host must be a ShareActivity, and its native ad is filled into the given view at
 * the given size. Any other kind treats the host as an EchoActivity: it sizes the capture frame to
 * the free screen area, sets square item parameters, shows a preview image and starts
 * ImageLoadTask. If the host is of the wrong class the cast throws, and neither path catches it.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import app.base.BaseActivity;

public final class ActivityLayoutTask implements Runnable {
    public final int kind;
    public final BaseActivity target;
    public final int size;
    public final View view;

    public ActivityLayoutTask(BaseActivity host, View view, int size, int kind) {
        this.kind = kind;
        this.target = host;
        this.view = view;
        this.size = size;
    }

    @Override
    public final void run() {
        int mode = this.kind;
        int itemSize = this.size;
        View view = this.view;
        BaseActivity host = this.target;
        switch (mode) {
            case 0:
                ((ShareActivity) host).populateAd(((ShareActivity) host).previousNativeAd, ((ShareActivity) host).nativeAdView, view, itemSize);
                return;
            default:
                EchoActivity echoActivity = (EchoActivity) host;
                int maxLayers = EchoActivity.MAX_LAYERS;
                try {
                    DisplayMetrics metrics = echoActivity.displayMetrics;
                    // pendingIndex holds the screen width here and is read back below as the width
                    // limit.
                    echoActivity.pendingIndex = metrics.widthPixels;
                    // The free height is the screen height minus the editor panel height and minus
                    // this view's measured height. The result only makes sense once both views
                    // have been measured.
                    int panelFreeHeight = metrics.heightPixels - echoActivity.editorPanel.getHeight();
                    int frameHeight = panelFreeHeight - view.getMeasuredHeight();
                    // Fit the capture area into the free space with a fixed width/height ratio
                    int frameWidth = (int) (((float) frameHeight) * 0.80078125f);
                    try {
                        int screenWidth = echoActivity.pendingIndex;
                        // When the ratio-based width exceeds the screen width, the width is capped
                        // and the height recomputed. Example: a 1080x2000 screen with a 400 panel
                        // and a 200 view leaves 1400, giving width 1121. That exceeds 1080, so the
                        // frame becomes 1080x1348.
                        if (frameWidth > screenWidth) {
                            frameHeight = (int) (((float) screenWidth) / 0.80078125f);
                            frameWidth = screenWidth;
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
                        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the frame in
                        // its parent.
                        layoutParams.addRule(13);
                        echoActivity.captureLayout.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Item views get square params of the size passed in.
                    echoActivity.itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    // When not busy, a bundled image is shown. Otherwise saved state is restored.
                    // A pendingText containing "/" is decoded as a file, and anything else must
                    // parse as a resource id. A file that fails to decode leaves the preview
                    // unchanged.
                    if (!echoActivity.isBusy) {
                        echoActivity.previewImage.setImageResource(R.drawable.nature1);
                    } else {
                        try {
                            echoActivity.pendingText = echoActivity.userData.getBackgroundPath();
                            echoActivity.savedText = echoActivity.userData.getFrameType();
                            echoActivity.lastText = echoActivity.userData.getBackgroundRootPath();
                            echoActivity.effectType = echoActivity.userData.getEffectType();
                            echoActivity.framePosition = echoActivity.userData.getFramePosition();
                            if (echoActivity.pendingText.contains("/")) {
                                Bitmap bitmap = BitmapFactory.decodeFile(echoActivity.pendingText);
                                if (bitmap != null) {
                                    echoActivity.previewImage.setImageBitmap(bitmap);
                                }
                            } else {
                                echoActivity.previewImage.setImageResource(Integer.parseInt(echoActivity.pendingText));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The image load starts on both branches, even when no preview could be shown.
                    // An exception outside the inner try blocks skips it.
                    echoActivity.new ImageLoadTask(echoActivity.imageUri).execute(null);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
