/*
 * Runs one of two deferred actions chosen by kind. 0 calls onAdClosed on an AdCloseCallback
 * target, and any other value selects the first item in a PhotoCollageEditActivity's layout list.
 * A target of the wrong type makes run throw ClassCastException.
 */
package app.ads.util;

import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((AdsManager.AdCloseCallback) obj).onAdClosed();
                return;
            default:
                ((PhotoCollageEditActivity) obj).layoutList.selectItem(0);
                return;
        }
    }
}
