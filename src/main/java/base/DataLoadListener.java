package base;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;

import app.ads.util.NativeAdLoadListener;
import app.models.FrameItem;
import io.reactivex.rxjava3.functions.Function;

/**
 * InstagramFramesActivity's loaders, one per kind.
 * Kind 0 (a Function, off the main thread): builds the frame items (loadFrameItems) and, unless ads
 * are removed, puts the two ad rows at firstAdIndex and secondAdIndex. Returns "".
 * Kind 1 (a native ad listener): a loaded ad goes into the ad rows and they are redrawn.
 */
public final class DataLoadListener implements Function<Object, Object>, NativeAdLoadListener {
    public final InstagramFramesActivity activity;
    public final int kind;

    public DataLoadListener(InstagramFramesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        InstagramFramesActivity activity = this.activity;
        try {
            activity.loadFrameItems();
            if (!activity.adsRemoved) {
                for (int position : new int[]{activity.firstAdIndex, activity.secondAdIndex}) {
                    if (activity.items.size() >= position) {
                        FrameItem adItem = new FrameItem();
                        adItem.type = "AD";
                        activity.items.add(position, adItem);
                        activity.adPositions.add(position);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        InstagramFramesActivity activity = this.activity;
        try {
            if (activity.isDestroyed() || activity.isFinishing()) {
                nativeAd.destroy();
                return;
            }
            activity.nativeAd = nativeAd;
            for (Object position : activity.adPositions) {
                FrameItem item = (FrameItem) activity.items.get((Integer) position);
                item.nativeAd = nativeAd;
                activity.framesAdapter.notifyItemChanged((Integer) position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
