package app.listeners;

import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

/**
 * App runnable; kind selects the action and what target is.
 * Kind 2: Launcher's drawer profile header, 200 ms after the tap: opens the login screen (which
 * also offers log out and account deletion to a signed-in user) through onAuthRequired.
 * Kind 3: PhotoClubActivity, 200 ms after its photos start loading (PhotoClubLoader).
 */
public final class PostedActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PostedActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                Launcher launcher = (Launcher) target;
                try {
                    launcher.onAuthRequired();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // PhotoClubLoader, once the loading frame is up and segmentation starts: the
                // background grid shows its start, where the selected first Nature icon is.
                PhotoClubActivity activity = (PhotoClubActivity) target;
                try {
                    activity.bgRecycler.scrollToPosition(0);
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
