/*
 * A Robolectric test of downloading a liked community preset from LikesActivity and then opening
 * the photo picker with it. setUp empties the Firestore presets and users collections and resets
 * MediaUtils.storagePath to null, so each run starts with no stored documents and no carried-over
 * path. tearDown signs out so the next test starts signed out. The test signs in and stores one
 * preset liked by that user, then taps the preset in LikesActivity. It waits for the download
 * toast, the files and the view counter, then follows the completion dialog's button into
 * PhotoSelectionActivity.
 */
package com.velradex.backgroundchanger.eraser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** FrameDownloader / FrameDownloadTask: a liked community preset (LikesActivity) is downloaded, then opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FrameDownloaderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Deletes every stored preset and user document so LikesActivity sees only what the test
        // adds.
        for (DocumentSnapshot doc : firestore.collection("presets").get().getResult().getDocuments()) {
            doc.getReference().delete();
        }
        for (DocumentSnapshot doc : firestore.collection("users").get().getResult().getDocuments()) {
            doc.getReference().delete();
        }
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void likedPresetIsDownloadedAndOpensThePhotoPicker() throws Exception {
        // Signing in supplies the uid that the preset's users_liked list must contain.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(SignInAccountStandIn.idToken(), null));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Map<String, Object> preset = new HashMap<>();
        preset.put("type", "sunset");
        preset.put("category", "Background Changer");
        preset.put("background", "https://storage.example/presets/sunset_bg.jpg");
        preset.put("foreground", "https://storage.example/presets/sunset_fg.png");
        preset.put("icon", "https://storage.example/presets/sunset_icon.jpg");
        // The numbers are stored as Long, the type in which Firestore returns integers.
        preset.put("width", 480L);
        preset.put("height", 640L);
        preset.put("likes", 3L);
        // Starts at 7 so that the later check for 8 shows the download added exactly one view.
        preset.put("views", 7L);
        // Holding the signed-in uid is what puts this preset among the user's likes.
        preset.put("users_liked", new ArrayList<>(Collections.singletonList(user.getUid())));
        FirebaseFirestore.getInstance().collection("presets").document("sunset").set(preset);

        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, new Intent(app, LikesActivity.class)).setup().get();
        // One item means the likes query returned the sunset document.
        assertTrue(Poll.until(() -> likes.items.size() == 1));
        RecyclerView list = likes.findViewById(R.id.upload);
        assertTrue(Poll.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Tapping the liked image starts the download.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liked_item_image).performClick();

        assertTrue(Poll.until(() -> "Frame Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Files land in a hidden .PredefinedFrames folder, each named by the last segment of its
        // URL (for example sunset_bg.jpg).
        String dir = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.PredefinedFrames/";
        // A non-zero length proves bytes were written, since File.length is 0 for a missing file.
        assertTrue(new File(dir + "sunset_bg.jpg").length() > 0);
        assertTrue(new File(dir + "sunset_fg.png").length() > 0);
        assertTrue(Poll.until(() -> Long.valueOf(8).equals(FirebaseFirestore.getInstance().collection("presets")
                .document("sunset").get().getResult().getLong("views"))));

        // The latest dialog is the completion dialog shown after the download.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The button starts the picker with the preset as user_data, flagged both user_upload and
        // bg_changer for the Background Changer category.
        done.findViewById(R.id.use_frame_layout).performClick();
        Intent picker = shadowOf(likes).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("user_upload", false));
        assertTrue(picker.getBooleanExtra("bg_changer", false));
        UserData data = picker.getParcelableExtra("user_data");
        // UserData carries the absolute local paths of the downloaded files, not the URLs; its
        // effect type equals the category and its frame type is Presets.
        assertEquals(new File(dir + "sunset_bg.jpg").getAbsolutePath(), data.getBackgroundPath());
        assertEquals(new File(dir + "sunset_fg.png").getAbsolutePath(), data.getForegroundPath());
        assertEquals("Background Changer", data.getEffectType());
        assertEquals("Presets", data.getFrameType());
    }
}
