/*
 * Checks that three cards on the editor list start the right screens: the crazy-magic card opens
 * the photo picker with from_echo set, the insta card opens its frames screen, and the hoarding
 * card opens the online frames at category 6. The media-images permission is granted before the
 * activity is built, so the clicks start screens rather than ask for the permission. No queue is
 * cleared between clicks, because each read pops one intent and every click here starts exactly
 * one.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoEditorListActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor list (the Others page of another version, plus Instagram frames). */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorListActivityTest {

    @Test
    public void cardsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoEditorListActivity list = Robolectric.buildActivity(PhotoEditorListActivity.class,
                new Intent(app, PhotoEditorListActivity.class)).setup().get();

        list.findViewById(R.id.crazy_magic_card).performClick();
        // Each getNextStartedActivity call pops one recorded intent, so the reads match the clicks
        // in order.
        Intent picker = shadowOf(list).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("from_echo", false));

        list.findViewById(R.id.insta_card).performClick();
        assertEquals(InstagramFramesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.hoarding_card).performClick();
        Intent frames = shadowOf(list).getNextStartedActivity();
        assertEquals(OnlineFramesActivity.class.getName(), frames.getComponent().getClassName());
        // 6 is the same category number the hoarding card sends on the Others page.
        assertEquals(6, frames.getIntExtra("current", 0));
    }
}
