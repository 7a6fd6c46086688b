/*
 * Re-selects the currently selected item of the held BottomNavigationCircles on each global layout
 * pass, by passing getSelectedItemId back into selectItem; it acts only once registered with a
 * ViewTreeObserver.
 */
package app.background;

import android.view.ViewTreeObserver;

import com.velradex.backgroundchanger.eraser.BottomNavigationCircles;

public final class BottomNavLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomNavigationCircles navigation;

    @Override
    public final void onGlobalLayout() {
        int firstIndex = BottomNavigationCircles.firstIndex;
        BottomNavigationCircles bottomNavigationCircles = this.navigation;
        bottomNavigationCircles.selectItem(bottomNavigationCircles.getSelectedItemId());
    }

    public BottomNavLayoutListener2(BottomNavigationCircles navigation) {
        this.navigation = navigation;
    }
}
