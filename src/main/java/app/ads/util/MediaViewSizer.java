/*
 * Sizes a native ad's MediaView to the largest box that keeps the video's aspect ratio within a
 * limit made of a reference view's measured width and a fixed height. It acts only for ads with
 * video content. It reads the width when run executes, so the result is only meaningful after that
 * view has been measured. Each branch writes both width and height into the media view's existing
 * layout params and reapplies them.
 */
package app.ads.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

public final class MediaViewSizer implements Runnable {
    public final AdsManager.Holder adsHolder;
    public final NativeAd nativeAd;
    public final View view;
    /**
     * Height limit of the box; the width limit comes from the reference view's measured width.
     */
    public final int height;
    public final MediaView mediaView;

    public MediaViewSizer(AdsManager.Holder adsManagerHolder,NativeAd nativeAd, View view, int n, MediaView mediaView) {
        this.adsHolder = adsManagerHolder;
        this.nativeAd = nativeAd;
        this.view = view;
        this.height = n;
        this.mediaView = mediaView;
    }

    @Override
    public final void run() {
        NativeAd nativeAd2 = this.nativeAd;
        View view = this.view;
        ViewGroup.LayoutParams layoutParams;
        float aspectRatio;
        int measuredWidth;
        try {
            // Image-only ads, and ads without media content, keep the size the layout already gave
            // them.
            if (nativeAd2.getMediaContent() == null ||
                    !nativeAd2.getMediaContent().hasVideoContent()) {
                return;
            }
            aspectRatio = nativeAd2.getMediaContent().getAspectRatio();
            measuredWidth = view.getMeasuredWidth();
        } catch (Exception e4) {
            e4.printStackTrace();
            return;
        }
        int n = this.height;
        MediaView mediaView = this.mediaView;
        // Fit the media view into measuredWidth x n while keeping the video's aspect ratio
        try {
            fitToHeight: {
                // Tall and square boxes use the width-first fit. Wide boxes, and square boxes
                // holding a wide video, break out to the height-first fit.
                if (measuredWidth <= n) {
                    if (n <= measuredWidth) {
                        if (aspectRatio > 1.0f) {
                            break fitToHeight;
                        }
                        // A square box with a square video is filled exactly; a portrait video in
                        // a square box falls through to the width-first fit.
                        if (!(aspectRatio < 1.0f)) {
                            try {
                                layoutParams = mediaView.getLayoutParams();
                                layoutParams.width = measuredWidth;
                                layoutParams.height = n;
                                mediaView.setLayoutParams(layoutParams);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    float f = measuredWidth;
                    // Width-first fit uses the full width and derives the height, e.g. width 300,
                    // limit 600 and ratio 16:9 give 300 by 168.
                    float f2 = f / aspectRatio;
                    float f3 = n;
                    try {
                        if (f2 <= f3) {
                            layoutParams = mediaView.getLayoutParams();
                            layoutParams.width = (int) f;
                            layoutParams.height = (int) f2;
                            mediaView.setLayoutParams(layoutParams);
                            return;
                        }
                        // The derived height was over the limit, so height is capped and width
                        // shrinks with it, e.g. width 500, limit 600 and ratio 0.5 give 300 by
                        // 600.
                        layoutParams = mediaView.getLayoutParams();
                        layoutParams.width = (int) (aspectRatio * f3);
                        layoutParams.height = (int) f3;
                        mediaView.setLayoutParams(layoutParams);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            }
            float f = n;
            // Height-first fit uses the full height and derives the width, e.g. width 1080, limit
            // 600 and ratio 16:9 give 1066 by 600.
            float f2 = aspectRatio * f;
            float f3 = measuredWidth;
            try {
                if (f2 <= f3) {
                    layoutParams = mediaView.getLayoutParams();
                    layoutParams.width = (int) f2;
                    layoutParams.height = (int) f;
                    mediaView.setLayoutParams(layoutParams);
                    return;
                }
                // The derived width is wider than the view, so width is capped and height follows
                // the ratio, e.g. a 500 by 500 box with ratio 2 gives 500 by 250.
                layoutParams = mediaView.getLayoutParams();
                layoutParams.width = (int) f3;
                layoutParams.height = (int) (f3 / aspectRatio);
                mediaView.setLayoutParams(layoutParams);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }
}
