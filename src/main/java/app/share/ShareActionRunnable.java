package app.share;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * An app runnable that, posted 100 ms after a share-screen click: kind 2
 * is the creation screen's "Post" (NavigationClickListener kind 1: upload, shareTarget 8), kind 3
 * the share screen's Home (ActionClickListener9 kind 1: back to Launcher, shareTarget 7).
 */
public final class ShareActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ShareActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                CreationShareActivity activity = (CreationShareActivity) target;
                activity.shareTarget = 8;
                activity.shareToTarget();
                return;
            }
            default: {
                ShareActivity activity = (ShareActivity) target;
                activity.shareTarget = 7;
                activity.shareToTarget();
            }
        }
    }
}
