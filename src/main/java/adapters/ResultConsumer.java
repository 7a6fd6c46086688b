package adapters;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;

import app.ads.util.NativeAdLoadListener;
import app.models.FrameItem;
import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * PresentSeasonalFragment's results, one per kind. Kind 0: the config load (LoadFunction kind 0)
 * ended on the main thread; the grid is set up when the config says to show frames. Kind 18: a
 * native ad arrived; it fills the first ad row that has none yet.
 */
public final class ResultConsumer extends DisposableObserver<Object> implements NativeAdLoadListener {
    public final PresentSeasonalFragment fragment;
    public final int kind;

    public ResultConsumer(PresentSeasonalFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onNext(Object result) {
        try {
            if (fragment.showFrames) {
                PresentSeasonalFragment.setupAdapter(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            if (fragment.loadedAds == null || fragment.getActivity() == null) {
                nativeAd.destroy();
                return;
            }
            fragment.loadedAds.add(nativeAd);
            for (Integer position : fragment.adPositions) {
                FrameItem item = fragment.items.get(position);
                if (item.nativeAd == null) {
                    item.nativeAd = nativeAd;
                    fragment.adapter.replaceItem(position, item);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
