/*
 * Checks that building an EffectProcessor from a community post does one of three things: it
 * fetches a missing background and then opens the photo picker, opens the picker at once when the
 * file is already on disk, or opens nothing when the post has no effect type. setUp starts the
 * local hosts server and a plain Activity for each test. Each test builds a Photo through post(),
 * constructs the processor with that screen, and reads the next started Intent from the screen's
 * shadow. The picker Intent is checked for its route booleans and for the UserData parcelable
 * carrying the post's fields.
 */
package com.velradex.backgroundchanger.eraser.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.background.EffectProcessor;
import com.velradex.backgroundchanger.eraser.Poll;

/**
 * "Use this effect" on a community post: the list listeners (Likes, Favorites, My uploads) build
 * an EffectProcessor with the screen and the post; it fetches the post's missing files from the
 * (local) storage host and opens the picker with the editor's route flag and the post's data.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectProcessorTest {

    /**
     * The screen every processor is built with; its shadow records the picker Intent and the
     * toasts.
     */
    Activity screen;
    /**
     * The backgrounds folder under the app's files directory, where the echo test expects the
     * download to land and where the blending test writes its file.
     */
    File root;

    @Before
    public void setUp() throws Exception {
        // The echo test downloads from this server, so it has to be running before any processor
        // is constructed.
        app.devserver.LocalHostsServer.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The folder is not created here; only the blending test creates it, so in the echo test
        // nature4.jpg is absent and has to be fetched.
        root = new File(screen.getFilesDir(), "Background Changer of Photos/.Backgrounds");
    }

    /**
     * Gives every post the same 480 x 640 size, so a test can read the height back from the
     * picker's UserData (640 in the echo test).
     */
    static Photo post(String effectType) {
        Photo photo = new Photo();
        photo.setEffectType(effectType);
        photo.setWidth(480);
        photo.setHeight(640);
        return photo;
    }

    @Test
    public void echoPostDownloadsItsBackgroundThenOpensPickerForEcho() throws Exception {
        Photo photo = post("echo");
        photo.setFrameType("Nature");
        photo.setFramePosition(3);
        photo.setBackgroundRootPath(root.getAbsolutePath());
        photo.setBackgroundPath(new File(root, "nature4.jpg").getAbsolutePath());
        // The constructor alone starts the work; nothing is called on the object afterwards.
        new EffectProcessor(screen, photo);
        // The fetch finishes asynchronously, so the test waits for an activity start before it
        // checks the toast and the file.
        assertTrue(Poll.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertEquals("Frame Downloaded Successfully", ShadowToast.getTextOfLatestToast());
        // decodeFile returns non-null only when the bytes on disk form a readable image, so this
        // proves the download completed.
        assertTrue(BitmapFactory.decodeFile(new File(root, "nature4.jpg").getPath()) != null);

        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("user_upload", false));
        assertTrue(picker.getBooleanExtra("from_echo", false));
        UserData data = picker.getParcelableExtra("user_data");
        assertEquals("echo", data.getEffectType());
        assertEquals(new File(root, "nature4.jpg").getAbsolutePath(), data.getBackgroundPath());
        assertEquals(3, data.getFramePosition());
        assertEquals(640, data.getHeight());
    }

    @Test
    public void blendingPostWithItsFileOpensPickerForBlendingAtOnce() throws Exception {
        // The file exists before the processor runs, so no download is needed.
        root.mkdirs();
        File bg = Images.photo(root, "blend7.png", 40, 40);
        Photo photo = post("Blending");
        photo.setFrameType("Presets");
        photo.setPlacement("Right");
        photo.setBackgroundRootPath(root.getAbsolutePath());
        photo.setBackgroundPath(bg.getAbsolutePath());
        new EffectProcessor(screen, photo);
        // The Intent is read without waiting, so the processor must start the picker synchronously
        // when the file is already there.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("from_blending", false));
        UserData data = picker.getParcelableExtra("user_data");
        assertEquals(bg.getAbsolutePath(), data.getBackgroundPath());
        assertEquals("Right", data.getPlacement());
        assertEquals("Blending", data.getEffectType());
    }

    @Test
    public void postWithoutEffectTypeOpensNothing() {
        // The callers build it inside their try; a post with no effect type must not throw or open anything.
        new EffectProcessor(screen, post(null));
        // Runs any work posted to the main looper, so the null check below also covers a picker
        // that would have been started later.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
