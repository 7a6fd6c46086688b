/*
 * Drives the share screen's Post button for a signed-in user and checks what lands in the
 * Firestore "users" collection and in the upload dialog. setUp starts the local hosts server,
 * resets MediaUtils.storagePath and the Community data, and then signs in. tearDown signs out
 * again. The single test writes a real PNG and hands it to ShareActivity through intent extras,
 * together with a UserData. It then clicks Post, waits for the post document and compares its
 * fields with the UserData values. Last, it closes the dialog and reads the image back through the
 * post's photo URL.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** The share screen's Post for a signed-in user: UploadDialog stores the image and a post awaiting review. */
@RunWith(RobolectricTestRunner.class)
public class UploadDialogTest {

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        // The later poll takes the first document in "users" as this test's post, so the clear has
        // to come before the sign-in and the post.
        Community.clear();
        Community.signIn();
    }

    @After
    public void tearDown() {
        // FirebaseAuth.getInstance() is shared by every test in the process, so a user left signed
        // in here would carry over into other tests.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void postStoresTheImageAndAPostWithTheEditorsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File saved = new File(app.getFilesDir(), "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media media = new Media();
        media.path = Uri.fromFile(saved).toString();
        media.name = "saved.png";
        // What a collage editor hands the share screen.
        UserData userData = new UserData();
        userData.setEffectType("Collage");
        userData.setGalleryImageCount(3);
        userData.setMargin(12);
        // The frame width that a PIP post's margins are scaled by.
        userData.setFrameWidth(500);
        // The links a seasonal frame's post is downloaded from again.
        userData.setForegroundDownloadLink("https://frames.example/seasonal/seasonal1fg.png");
        // A black-and-white preset's saturation, which a reuse reads back as blackAndWhite.
        userData.setSaturation("-100");
        Bundle extras = new Bundle();
        extras.putParcelable("media_object", media);
        extras.putParcelable("user_data", userData);
        // ShareActivity reads the two extras under the keys "media_object" and "user_data". The
        // 600 ms of idling comes before the click so that the activity's start-up work has run.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtras(extras)).setup().get();
        Poll.idleFor(600);

        share.findViewById(R.id.post_layout).performClick();
        DocumentSnapshot[] post = new DocumentSnapshot[1];
        // Each round re-queries "users" and keeps the first document, or null. A one-element array
        // holds it because the lambda may only capture an effectively final variable.
        assertTrue(Poll.untilAdvancing(() -> {
            List<DocumentSnapshot> docs = FirebaseFirestore.getInstance().collection("users").get().getResult().getDocuments();
            post[0] = docs.isEmpty() ? null : docs.get(0);
            return post[0] != null;
        }));
        // approved is stored as the string "false", not as a boolean, and key repeats the
        // document's own id.
        assertEquals("false", post[0].getString("approved"));
        assertEquals(post[0].getId(), post[0].getString("key"));
        assertEquals("Collage", post[0].getString("effectType"));
        assertEquals(3L, post[0].getLong("galleryImageCount").longValue());
        assertEquals(12L, post[0].getLong("margin").longValue());
        assertEquals(500L, post[0].getLong("frameWidth").longValue());
        assertEquals("https://frames.example/seasonal/seasonal1fg.png", post[0].getString("foregroundDownloadLink"));
        // The saturation "-100" set on UserData comes back under the field name blackAndWhite.
        assertEquals("-100", post[0].getString("blackAndWhite"));
        assertEquals(0L, post[0].getLong("likes").longValue());

        // The dialog ends in its done state; its button closes it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is fetched only after the post exists, and this poll then waits for
        // done_layout to turn visible before the status text is read.
        assertTrue(Poll.untilAdvancing(() -> dialog.findViewById(R.id.done_layout).getVisibility() == View.VISIBLE));
        assertEquals(share.getString(R.string.image_uploaded), ((TextView) dialog.findViewById(R.id.upload_status)).getText().toString());
        dialog.findViewById(R.id.done).performClick();
        assertTrue(!dialog.isShowing());

        // The post's image URL serves the stored image (what the feeds load).
        try (InputStream in = new URL(post[0].getString("photo")).openStream()) {
            // One read that returns at least one byte shows that the photo URL serves content.
            assertTrue(in.read(new byte[16]) > 0);
        }
    }
}
