/*
 * Detaches the given ImageView from the navigation's circleContainer when run, so posting it to a
 * Handler or view delays the removal until the run happens.
 */
package app.background;

import android.widget.ImageView;

import com.velradex.backgroundchanger.eraser.BottomNavigationCircles;

public final class RemoveViewRunnable implements Runnable {
    public final BottomNavigationCircles navigation;
    public final ImageView view;

    public RemoveViewRunnable(BottomNavigationCircles navigation, ImageView view) {
        this.navigation = navigation;
        this.view = view;
    }

    @Override
    public final void run() {
        this.navigation.circleContainer.removeView(this.view);
    }
}
