/*
 * Tab listener with three empty callbacks, so attaching it to the launcher's TabLayout adds no
 * behaviour to tab switching.
 */
package com.velradex.backgroundchanger.eraser.activities;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
