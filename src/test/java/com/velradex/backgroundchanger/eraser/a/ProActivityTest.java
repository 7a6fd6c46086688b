/*
 * Drives the subscription screen: choosing the monthly plan shows its check mark and hides the
 * annual one, then both the subscribe button and the restore link must end in the no-purchase
 * toast.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The subscription screen: a plan can be chosen; subscribe finds no purchase, so the app stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    @Test
    public void planIsChosenAndSubscribeStaysUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, new Intent(app, ProActivity.class)).setup().get();

        pro.findViewById(R.id.monthly_card_view).performClick();
        assertEquals(View.VISIBLE, pro.findViewById(R.id.done_monthly).getVisibility());
        // INVISIBLE rather than GONE, so the annual mark keeps its place in the layout.
        assertEquals(View.INVISIBLE, pro.findViewById(R.id.done_annual).getVisibility());

        pro.findViewById(R.id.subscribe_now_card_view).performClick();
        // ShadowToast reports only the latest toast, so each check comes straight after the click
        // that should show it.
        assertEquals(pro.getString(R.string.a_no_purchase), ShadowToast.getTextOfLatestToast());
        pro.findViewById(R.id.restore_text_view).performClick();
        assertEquals(pro.getString(R.string.a_no_purchase), ShadowToast.getTextOfLatestToast());
    }
}
