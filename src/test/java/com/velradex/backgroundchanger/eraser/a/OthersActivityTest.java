/*
 * Checks, under Robolectric, which screen each card on the Others page starts and with which
 * extras, and that a card asks for the media-images permission when it has not been granted. The
 * tap helper clicks a card, lets queued work run, then takes the recorded intent and clears the
 * queue, so each loop pass sees only its own card's intent. The first test grants the permission
 * before building the activity so the cards open screens; the second builds it without the grant,
 * so a click asks for the permission instead.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.velradex.backgroundchanger.eraser.Poll;

/** The Others page: three tools that open the photo picker, six online frame categories. */
@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {

    /**
     * Clearing after the read keeps any further intent started by one card out of the next card's
     * check, so a card that started nothing cannot pass on an earlier card's intent.
     */
    private static Intent tap(OthersActivity others, int cardId) {
        others.findViewById(cardId).performClick();
        Poll.idleFor(10);
        Intent intent = shadowOf(others).getNextStartedActivity();
        shadowOf(others).clearNextStartedActivities();
        return intent;
    }

    @Test
    public void cardsOpenPickerToolsAndFrameCategories() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, new Intent(app, OthersActivity.class)).setup().get();

        // The two arrays are paired by index: toolFlags[i] is the boolean extra that the card
        // toolCards[i] must set.
        String[] toolFlags = {"from_pip", "from_echo", "photo_club"};
        int[] toolCards = {R.id.pip_card, R.id.crazy_magic_card, R.id.photo_club_card};
        for (int i = 0; i < toolCards.length; i++) {
            Intent picker = tap(others, toolCards[i]);
            assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
            // The flag name is the failure message, so a failing pass names its card.
            assertTrue(toolFlags[i], picker.getBooleanExtra(toolFlags[i], false));
            // With true as the default, this fails both when the extra is missing and when it is
            // true, so the picker must get an explicit false.
            assertFalse(picker.getBooleanExtra("from_main", true));
        }

        // OnlineFramesActivity's categories: 1 love, 2 christmas, 3 magazine, 4 wedding, 5 birthday, 6 hoarding.
        int[] frameCards = {R.id.love_card, R.id.christmas_card, R.id.magazine_card, R.id.wedding_card,
                R.id.birthday_card, R.id.hoarding_card};
        for (int i = 0; i < frameCards.length; i++) {
            Intent frames = tap(others, frameCards[i]);
            assertEquals(OnlineFramesActivity.class.getName(), frames.getComponent().getClassName());
            // Card order maps to category i + 1, so the love card sends 1 and the hoarding card 6;
            // the default 0 catches a missing extra.
            assertEquals(i + 1, frames.getIntExtra("current", 0));
        }
    }

    @Test
    public void cardAsksForStoragePermissionWhenMissing() {
        Application app = RuntimeEnvironment.getApplication();
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, new Intent(app, OthersActivity.class)).setup().get();
        others.findViewById(R.id.love_card).performClick();
        // Without the grant the click requests the permission with request code 33 instead of
        // opening the frames screen.
        assertEquals(33, shadowOf(others).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.READ_MEDIA_IMAGES", shadowOf(others).getLastRequestedPermission().requestedPermissions[0]);
    }
}
