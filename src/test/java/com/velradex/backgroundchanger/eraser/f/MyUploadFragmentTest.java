package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.background.MediaUtils;
import app.background.UploadDialog;
import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** Launcher tab 4 (My Uploads): sign-in, the user's own posts with their review state, delete, comments, effect. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470dp the home cards leave the tab pages no height.
@Config(qualifiers = "w360dp-h800dp")
public class MyUploadFragmentTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        Community.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS");
        // The stand-in account's uid (the same on every sign-in).
        uid = Community.signIn().getUid();
        // Signs out again, so each test begins at the tab's sign-in panel; tests that need an
        // account sign in themselves.
        FirebaseAuth.getInstance().signOut();
        // The third argument is the review state the ribbons reflect: "true" shows neither ribbon,
        // "false" shows the review ribbon and "rejected" shows the rejected ribbon.
        Community.seedPost("live", uid, "true", 3, 2, 1, 1_000_003);
        Community.seedPost("review", uid, "false", 0, 0, 0, 1_000_002);
        Map<String, Object> rejected = Community.post("rejected", uid, "rejected", 0, 0, 0, 1_000_001);
        rejected.put("savedImagePath", "file:///sdcard/saved.png");
        Community.put("users", "rejected", rejected);
        // Owned by another user and given the newest stamp (1_000_004), so it would head the list
        // if the tab showed posts that are not the user's own.
        Community.seedPost("other", "someone-else", "true", 9, 9, 9, 1_000_004);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Returns a child view of the tab's row at an adapter position, polling first until a view
     * holder is bound there.
     */
    private static View row(MyUploadFragment fragment, int position, int id) throws InterruptedException {
        RecyclerView list = fragment.recyclerView;
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void signInFromTheTabShowsOwnPostsWithReviewRibbons() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        MyUploadFragment mine = launcher.myUploadFragment;
        Poll.idleFor(100);
        assertEquals(View.VISIBLE, mine.signInLayout.getVisibility());
        assertTrue(mine.photos.isEmpty());

        // Drops the activities the Launcher started during setup, so the next started-for-result
        // intent read is the sign-in one.
        shadowOf(launcher).clearNextStartedActivities();
        // SignInButton passes the tap on its inner button to the listener.
        ((ViewGroup) mine.getView().findViewById(R.id.sign_in_btn)).getChildAt(0).performClick();
        Poll.idleFor(100);
        ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
        assertNotNull(signIn);
        shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_OK, SignInAccountStandIn.resultIntent());

        // Three own posts, newest stamp first: live (1_000_003), review (1_000_002), rejected
        // (1_000_001); "other" is left out.
        assertTrue(Poll.untilAdvancing(() -> mine.photos.size() == 3));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(View.GONE, mine.signInLayout.getVisibility());
        assertEquals("live", mine.photos.get(0).getKey());
        assertEquals("review", mine.photos.get(1).getKey());
        assertEquals("rejected", mine.photos.get(2).getKey());
        // An approved post shows neither ribbon, and a rejected one shows only the rejected
        // ribbon, not the review ribbon.
        assertEquals(View.GONE, row(mine, 0, R.id.review_ribbon).getVisibility());
        assertEquals(View.GONE, row(mine, 0, R.id.rejected_ribbon).getVisibility());
        assertEquals(View.VISIBLE, row(mine, 1, R.id.review_ribbon).getVisibility());
        assertEquals(View.VISIBLE, row(mine, 2, R.id.rejected_ribbon).getVisibility());
        assertEquals(View.GONE, row(mine, 2, R.id.review_ribbon).getVisibility());
        // Reaching the end of the list asks for the page after the last post: nothing repeats.
        Poll.idleFor(200);
        assertEquals(3, mine.photos.size());
        // The home header shows the signed-in user.
        assertEquals(View.VISIBLE, launcher.profileName.getVisibility());
    }

    @Test
    public void deleteCommentsAndEffectOfOwnPosts() throws Exception {
        Community.signIn();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        MyUploadFragment mine = launcher.myUploadFragment;
        assertTrue(Poll.untilAdvancing(() -> mine.photos.size() == 3));
        // Clears the activities started during setup, so the null check below sees only what the
        // row taps start.
        shadowOf(launcher).clearNextStartedActivities();

        // A post awaiting review can neither be commented on nor used.
        row(mine, 1, R.id.comment_layout).performClick();
        Poll.idleFor(100);
        // Row 1 is the post awaiting review, so tapping its comments shows this toast instead of
        // opening a screen.
        assertEquals("This operation cannot be performed now.", ShadowToast.getTextOfLatestToast());
        row(mine, 1, R.id.liked_item_image).performClick();
        Poll.idleFor(100);
        // Tapping the image of the post under review starts no activity at all.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The approved one opens its comments and, on a changed result, re-reads its count.
        row(mine, 0, R.id.comment_layout).performClick();
        Poll.idleFor(100);
        ShadowActivity.IntentForResult comments = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(CommentsActivity.class.getName(), comments.intent.getComponent().getClassName());
        assertEquals("live", ((Photo) comments.intent.getSerializableExtra("post")).getKey());
        // Meanwhile the comments screen raised the post's count.
        FirebaseFirestore.getInstance().collection("users").document("live").update("comment_count", 6L);
        // The count was changed in Firestore before the result arrives, so reading 6 afterwards
        // shows that the tab re-read the document on the result rather than keeping its own copy.
        shadowOf(launcher).receiveResult(comments.intent, Activity.RESULT_OK, new Intent());
        assertTrue(Poll.untilAdvancing(() -> mine.photos.get(0).getComment_count() == 6));

        row(mine, 0, R.id.liked_item_image).performClick();
        Poll.idleFor(100);
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // Read with a default of false, so the picker must be told explicitly that this is a user
        // upload.
        assertTrue(picker.getBooleanExtra("user_upload", false));

        // Delete: the confirmation dialog's button removes the document and the row, and the
        // home screen drops the post from the public feeds too.
        assertTrue(Poll.untilAdvancing(() -> launcher.trendingFragment.indexOfKey("live") != -1 && launcher.userUploadFragment.indexOfKey("live") != -1));
        // Both feeds held "live" before this tap, so the -1 checks below show that it was removed,
        // not that it was never loaded.
        row(mine, 0, R.id.delete_lay).performClick();
        Poll.idleFor(100);
        // The latest dialog is the delete confirmation just opened by the row's delete view.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.login_lay).performClick();
        assertTrue(Poll.untilAdvancing(() -> mine.photos.size() == 2));
        assertFalse(Community.get("users/live").exists());
        assertTrue(Community.get("users/review").exists());
        // With "live" gone, "review" moves to the top of the tab.
        assertEquals("review", mine.photos.get(0).getKey());
        assertFalse(confirm.isShowing());
        assertEquals(-1, launcher.trendingFragment.indexOfKey("live"));
        assertEquals(-1, launcher.userUploadFragment.indexOfKey("live"));
        // Only "other" is left in trending, so the user's unapproved posts were never listed
        // there.
        assertEquals(1, launcher.trendingFragment.photos.size());
    }

    @Test
    public void startingEmptyListsEachUploadOnce() throws Exception {
        // The tab starts empty.
        for (String key : new String[]{"live", "review", "rejected"}) {
            // Deletes the three seeded own posts directly in Firestore, so the tab can show
            // nothing but the uploads made below.
            FirebaseFirestore.getInstance().collection("users").document(key).delete();
        }
        Community.signIn();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        MyUploadFragment mine = launcher.myUploadFragment;
        Poll.idleFor(100);
        assertTrue(mine.photos.isEmpty());

        // Posts from the share screen's upload dialog reach the tab one by one, a page's worth (20) and more.
        File image = new File(launcher.getFilesDir(), "upload.png");
        // Writes a 40 by 30 PNG to the app's files directory, matching the width and height passed
        // to each UploadDialog.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 21 uploads is one more than a 20-post page, so listing all of them needs a second page.
        for (int i = 1; i <= 21; i++) {
            new UploadDialog(launcher, image.getPath(), new UserData(), 40, 30).startUpload();
            // An effectively final copy of i, which the lambda below requires.
            int uploads = i;
            // Polls Firestore until it holds i posts by this user, so each upload is stored before
            // the next one starts.
            assertTrue(Poll.until(() -> FirebaseFirestore.getInstance().collection("users")
                    .whereEqualTo("user", uid).get().getResult().size() == uploads));
        }
        // Idles half a second so the tab's pending work has run before its list is read.
        Poll.idleFor(500);
        Set<String> keys = new HashSet<>();
        for (Photo photo : mine.photos) {
            keys.add(photo.getKey());
        }
        // A set of 21 distinct keys and a list of 21 rows together show that each upload is listed
        // exactly once, with none repeated and none missing.
        assertEquals(21, keys.size());
        assertEquals(21, mine.photos.size());
        // No page load was asked for before a first page (and left its progress showing).
        assertEquals(View.GONE, mine.progressBar.getVisibility());
    }
}
