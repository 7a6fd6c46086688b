/*
 * Checks the start path under Robolectric. The test resolves the launcher entry from the manifest
 * and builds that activity. It then drives the main looper until the activity records a started
 * intent, builds the next screen from that intent, and checks its tabs and pager.
 */
package com.velradex.backgroundchanger.eraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's launcher entry is the splash, whose tick opens Launcher with its four feed tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherEntryOpensSplashThenLauncherWithFourFeedTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo entry = context.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), entry.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        Intent next = null;
        // Each round sleeps 50 ms to give other threads real time, then runs what is due on the
        // main looper; there are up to 100 rounds. idle() does not move the looper clock, unlike
        // AppStart's idleFor.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // A null here means the 100 rounds ended without any started activity.
        assertNotNull("the splash tick opens the next screen", next);
        assertEquals(Launcher.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent passes any extras the splash set through to Launcher.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
        TabLayout tabs = launcher.findViewById(R.id.tabs);
        ViewPager pager = launcher.findViewById(R.id.viewpager);
        assertEquals(4, tabs.getTabCount());
        // Both counts are checked, so the number of tab headers and the number of pager pages must
        // agree.
        assertEquals(4, pager.getAdapter().getCount());
        // getText returns a CharSequence, so it is turned into a String before comparing.
        assertEquals("Presets", String.valueOf(tabs.getTabAt(0).getText()));
    }
}
