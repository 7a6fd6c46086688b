/*
 * Global layout callback that lets the navigation view's children draw outside their parents'
 * bounds. It turns off clipping on the view, its circle container and the menu view found by
 * navContainerId, then calls the static disableClipChildren on the view. It runs on each layout
 * pass while it is registered.
 */
package app.background;

import android.view.ViewTreeObserver;

import com.velradex.backgroundchanger.eraser.BottomNavigationCircles;
import com.google.android.material.navigation.NavigationBarMenuView;

public final class BottomNavLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomNavigationCircles navigationView;

    @Override
    public final void onGlobalLayout() {
        int i = BottomNavigationCircles.firstIndex;
        BottomNavigationCircles navView = this.navigationView;
        navView.setClipChildren(false);
        navView.circleContainer.setClipChildren(false);

        ((NavigationBarMenuView) navView.findViewById(navView.navContainerId)).setClipChildren(false);
        BottomNavigationCircles.disableClipChildren(navView);
    }

    public BottomNavLayoutListener(BottomNavigationCircles bottomNavigationCircles) {
        this.navigationView = bottomNavigationCircles;
    }
}
