package com.velradex.backgroundchanger.eraser.activities;

import com.google.android.material.tabs.TabLayout;

/**
 * Every callback is empty, so tab changes trigger nothing here.
 */
public final class TabSelectedListener implements TabLayout.d_2 {
    @Override
    public final void b(TabLayout.g_2 tab) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void a() {
    }
}
