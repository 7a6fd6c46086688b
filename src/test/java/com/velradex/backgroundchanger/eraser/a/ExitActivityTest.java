/*
 * Drives ExitActivity under Robolectric through its rating dialog, its promotional tiles and its
 * exit button, and checks the intent each one starts. setUp clears the cached storage root before
 * every test, so the path is resolved again inside that test's own app directories. start() builds
 * and idles the activity, and rate() opens the dialog and simulates a tap on a chosen star. Which
 * star is tapped decides whether the dialog's action button leads to the store listing or to a
 * feedback mail. The last test writes its list file before calling start(), so the activity can
 * find that file when it fills its tiles.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.SimpleRatingBar;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.background.MediaUtils;
import exitpage.DefaultApps;
import com.velradex.backgroundchanger.eraser.Poll;

/** The exit page Launcher opens on Back: rate dialog, cross-promo tiles, exit. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // getStoragePath keeps its result in this static. Without resetting it, a path from an
        // earlier test's directories would be reused, and the list file in the last test would be
        // written where the activity does not look.
        MediaUtils.storagePath = null;
    }

    private ExitActivity start() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, new Intent(app, ExitActivity.class)).setup().get();
        // Idles briefly so that work queued during setup has run before any view is queried.
        Poll.idleFor(10);
        return exit;
    }

    /** Opens the rate dialog from "rate us" and taps the given star (1..5) on its bar. */
    private static Dialog rate(ExitActivity exit, int star) {
        exit.findViewById(R.id.rate_us).performClick();
        // Gives the dialog time to appear before it is fetched as the latest dialog.
        Poll.idleFor(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SimpleRatingBar bar = dialog.findViewById(R.id.simple_rating_bar);
        // The dialog's bar may not have been laid out yet, and a zero width would put every tap at
        // x = 0. Laying it out at 500 x 100 gives each of the five stars a 100 px slot.
        if (bar.getWidth() == 0) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 500, 100);
        }
        // Aims at the middle of the star's slot. On a 500 px bar, star 2 gives 500 * 1.5 / 5 =
        // 150, inside 100..200, and star 5 gives 450.
        float x = bar.getWidth() * (star - 0.5f) / 5f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        // A matching UP at the same x, 50 ms after the DOWN, completes the tap that selects the
        // star.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
        return dialog;
    }

    @Test
    public void highRatingOpensStoreListing() {
        ExitActivity exit = start();
        Dialog dialog = rate(exit, 5);
        TextView action = dialog.findViewById(R.id.rate_5_stars);
        // After five stars, the action button carries the rate_5_star text.
        assertEquals(exit.getString(R.string.rate_5_star), action.getText().toString());
        action.performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // The click also records RateClick = true in the RatePreference file.
        assertTrue(app.getSharedPreferences("RatePreference", 0).getBoolean("RateClick", false));
    }

    @Test
    public void lowRatingSendsFeedbackMail() {
        // The mail reads the activity's display (the pom's argLine ties activities to one).
        ExitActivity exit = start();
        Dialog dialog = rate(exit, 2);
        TextView action = dialog.findViewById(R.id.rate_5_stars);
        // After two stars, the same button switches to the feedback text and sends mail instead.
        assertEquals(exit.getString(R.string.feedback), action.getText().toString());
        action.performClick();
        Intent chooser = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"help@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Screen: "));
    }

    @Test
    public void defaultTilesOpenTheirStoreLinksAndExitFinishes() {
        ExitActivity exit = start();
        TextView title = exit.findViewById(R.id.app_title_1);
        // No list file exists here, so the tiles come from DefaultApps. Tile 1 shows name index 0,
        // and image 3 maps to link index 2.
        assertEquals(DefaultApps.APP_NAMES[0], title.getText().toString());
        exit.findViewById(R.id.app_image_3).performClick();
        assertEquals(DefaultApps.PLAY_STORE_LINKS[2], shadowOf(exit).getNextStartedActivity().getDataString());

        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void tilesComeFromTheListTheLoaderWrote() throws Exception {
        // The list AdsLoader writes (Launcher's cross-promotion loader), read from the same place.
        File list = new File(MediaUtils.getStoragePath(app), ".Example/scripts/vs_exitAds.txt");
        list.getParentFile().mkdirs();
        // A list with a single entry, so tile 1 must show it instead of the defaults.
        Files.write(list.toPath(), ("{\"exit_ads\":[{\"app_name\":\"Listed App\",\"app_icon_link\":\"4.png\","
                + "\"app_play_store_link\":\"market://details?id=com.example.listed\",\"version_number\":1}]}")
                .getBytes(StandardCharsets.UTF_8));
        ExitActivity exit = start();
        assertEquals("Listed App", ((TextView) exit.findViewById(R.id.app_title_1)).getText().toString());
        exit.findViewById(R.id.app_image_1).performClick();
        assertEquals("market://details?id=com.example.listed", shadowOf(exit).getNextStartedActivity().getDataString());
    }
}
