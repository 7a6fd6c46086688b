/*
 * Exercises CreationShareActivity over three creations that MediaStoreData installs as rows of the
 * "media" provider. Each test opens the activity with an Intent carrying the list and a start
 * position. setUp rebuilds the rows before every test, so the row ids run 1 to 3 and each Media's
 * timestamp holds its row id. Helpers start the activity, click a view and return the Intent it
 * started, answer the delete confirmation, tell which creation is on screen by a pixel colour, and
 * list the URIs still in the provider. The tests cover sharing the page shown, deletes with and
 * without system consent, posting when signed in, and the back and home buttons.
 */
package com.velradex.backgroundchanger.eraser.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.velradex.backgroundchanger.eraser.PageIndicatorView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.media.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** One creation at a time from "My creations": the looping pager, share the page shown, Post, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class CreationShareActivityTest {

    private Application app;
    /**
     * Rebuilt in setUp, so a test may hand the activity a sub-list of it without affecting other
     * tests.
     */
    private ArrayList<Media> creations;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
        creations = new ArrayList<>();
        for (MediaStoreData.Row row : MediaStoreData.install("Background Changer of Photos", "creation1.png",
                "creation2.png", "creation3.png")) {
            Media media = new Media();
            media.path = row.uri().toString();
            media.name = row.name;
            // timestamp carries the provider row id, and the consent test uses it to mark that row
            // in NEEDS_CONSENT.
            media.timestamp = row.id;
            creations.add(media);
        }
    }

    /** As AdClosedListener (ShowCreations, kind 0) starts it. */
    private CreationShareActivity start(ArrayList<Media> list, int position) {
        Intent intent = new Intent(app, CreationShareActivity.class);
        Bundle bundle = new Bundle();
        // The activity reads the list under "media_list" and the start page under "imagePosition".
        bundle.putParcelableArrayList("media_list", list);
        intent.putExtras(bundle);
        intent.putExtra("imagePosition", position);
        CreationShareActivity activity = Robolectric.buildActivity(CreationShareActivity.class, intent).setup().get();
        Poll.idleFor(600);
        return activity;
    }

    /**
     * Returns the Intent the click started, or null when it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Poll.idleFor(150);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Clicks delete, requires the confirmation dialog to be showing, and presses yes.
     */
    private static void delete(CreationShareActivity activity) {
        activity.findViewById(R.id.delete_layout).performClick();
        Poll.idleFor(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.yes).performClick();
        Poll.idleFor(100);
    }

    @Test
    public void sharesTheCreationOnThePageShown() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The WhatsApp card sends its share to the package com.whatsapp, so a package of that name
        // has to be installed first.
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        CreationShareActivity activity = start(creations, 1);
        PageIndicatorView indicator = activity.findViewById(R.id.page_indicator);
        // With three creations and start position 1, the indicator has 3 dots and selects dot 1.
        assertEquals(3, indicator.count);
        assertEquals(1, indicator.selection);

        Intent shared = click(activity, R.id.whats_app_card);
        assertEquals("com.whatsapp", shared.getPackage());
        assertEquals(Uri.parse(creations.get(1).path), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // Swiped on to the next creation, the cards share that one.
        activity.mediaPager.setCurrentItem(activity.mediaPager.getCurrentItem() + 1, false);
        Poll.idleFor(50);
        assertEquals(2, indicator.selection);
        Intent more = click(activity, R.id.more_card);
        // The more card starts a chooser, and the share Intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent chosen = more.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(creations.get(2).path), chosen.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheCreationAndReportsItBack() {
        CreationShareActivity activity = start(creations, 1);
        Media shown = creations.get(1);
        delete(activity);
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // The list, the indicator and the provider all shrink by the one deleted creation.
        assertEquals(2, activity.mediaList.size());
        assertFalse(activity.mediaList.contains(shown));
        assertEquals(2, ((PageIndicatorView) activity.findViewById(R.id.page_indicator)).count);
        for (MediaStoreData.Row row : MediaStoreData.ROWS) {
            assertFalse(row.uri().toString().equals(shown.path));
        }

        activity.findViewById(R.id.back_frame_layout).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes with RESULT_OK, and DELETED_MEDIA lists exactly the creations deleted
        // during the visit.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Media> deleted = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(CreationShareActivity.DELETED_MEDIA);
        assertEquals(1, deleted.size());
        assertEquals(shown, deleted.get(0));
    }

    /** Which creation the page on screen shows, by its centre pixel: creation1..3.png are blue, orange, green. */
    private static int shown(CreationShareActivity activity) {
        for (int i = 0; i < activity.mediaPager.getChildCount(); i++) {
            View page = activity.mediaPager.getChildAt(i);
            if (page.getLeft() == activity.mediaPager.getScrollX()) {
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.draw(new Canvas(bitmap));
                int pixel = bitmap.getPixel(page.getWidth() / 2, page.getHeight() / 2);
                return Color.blue(pixel) > 150 ? 0 : Color.red(pixel) > 150 ? 1 : Color.green(pixel) > 150 ? 2 : -1;
            }
        }
        return -1;
    }

    /**
     * Lists the content URIs of every row still in the provider, for comparison with Media.path.
     */
    private List<String> remaining() {
        List<String> paths = new ArrayList<>();
        for (MediaStoreData.Row row : MediaStoreData.ROWS) {
            paths.add(row.uri().toString());
        }
        return paths;
    }

    /** B deleted, the next one (C) shows, and the next delete takes C. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachDeleteTakesTheCreationShownAndTheNextOneShows() throws Exception {
        // NATIVE graphics mode makes page.draw produce real pixels for shown() to read. From
        // position 1, the first delete takes B and the poll waits for C to show. The second delete
        // then leaves only A.
        String first = creations.get(0).path;
        CreationShareActivity activity = start(creations, 1);
        delete(activity);
        assertTrue(Poll.untilAdvancing(() -> shown(activity) == 2));
        delete(activity);
        assertEquals(Arrays.asList(first), remaining());
    }

    /**
     * C is not the app's own (a reinstall): the store refuses the first delete and asks the user. After
     * "Allow" C's file is gone, A (item 0) shows with its dot, a forward swipe shows B, and the next
     * delete takes B.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterTheSystemConfirmsADeleteTheFileIsGoneAndTheNextTakesTheCreationShown() throws Exception {
        String first = creations.get(0).path;
        Media last = creations.get(2);
        java.io.File file = MediaStoreData.ROWS.get(2).file;
        // The first delete of row 3 will throw RecoverableSecurityException, so after delete() the
        // file must still exist.
        MediaStoreData.NEEDS_CONSENT.add(last.timestamp);
        CreationShareActivity activity = start(creations, 2);
        delete(activity);
        assertTrue(file.exists());
        // Delivers RESULT_OK under request code 10063 straight to the activity. After that the
        // file must be gone.
        activity.onActivityResult(10063, Activity.RESULT_OK, null);
        assertFalse(file.exists());
        assertFalse(remaining().contains(last.path));
        // With C removed, A shows and the indicator moves to dot 0.
        assertTrue(Poll.untilAdvancing(() -> shown(activity) == 0));
        assertEquals(0, ((PageIndicatorView) activity.findViewById(R.id.page_indicator)).selection);
        activity.mediaPager.setCurrentItem(activity.mediaPager.getCurrentItem() + 1, false);
        assertTrue(Poll.untilAdvancing(() -> shown(activity) == 1));
        delete(activity);
        assertEquals(Arrays.asList(first), remaining());
    }

    @Test
    public void deletingTheLastCreationGoesBack() {
        // A one-item list: deleting that item finishes the activity, and the result still lists
        // it.
        ArrayList<Media> one = new ArrayList<>(creations.subList(0, 1));
        CreationShareActivity activity = start(one, 0);
        delete(activity);
        assertTrue(activity.isFinishing());
        List<Media> deleted = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(CreationShareActivity.DELETED_MEDIA);
        assertEquals(creations.get(0), deleted.get(0));
    }

    @Test
    public void postUploadsTheCreationShownWhenSignedIn() throws Exception {
        // Signs in through FirebaseAuth with a Google credential, because Post only uploads for a
        // signed-in user.
        FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential(SignInAccountStandIn.idToken(), null));
        Poll.idleFor(50);
        CreationShareActivity activity = start(creations, 2);
        activity.findViewById(R.id.post_layout).performClick();
        Poll.idleFor(150);
        List<QuerySnapshot> found = new ArrayList<>();
        // Each round starts a fresh query, idles once and only then reads the task. found is
        // cleared every round, so it ends holding one successful, non-empty result.
        assertTrue(Poll.until(() -> {
            Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").get();
            Poll.idleFor(0);
            found.clear();
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                found.add(task.getResult());
            }
            return !found.isEmpty();
        }));
        // creation3.png is 32 x 32.
        assertEquals(1, found.get(0).size());
        // A width of 32 identifies creation3.png, which is position 2, and user must equal the
        // signed-in uid.
        assertEquals(32L, (long) found.get(0).getDocuments().get(0).getLong("width"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(),
                found.get(0).getDocuments().get(0).getString("user"));
    }

    @Test
    public void homeGoesBackToTheLauncher() {
        CreationShareActivity activity = start(creations, 0);
        // Home starts Launcher, which the started Intent's component class name shows.
        Intent home = click(activity, R.id.home_frame_layout);
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
    }
}
