/*
 * Robolectric tests that drive the share screen the way it is reached after an editor's save.
 * setUp installs one MediaStore row and copies its uri, name and id into the Media that start()
 * parcels into the intent. start() sets up the activity and idles so its delayed work runs.
 * click() taps a view and returns the next started intent, which is null when nothing was started,
 * and chosen() unwraps a chooser. Tests that need target apps register fake packages before
 * start(), and the Post tests sign out first so the login flow is the one exercised.
 */
package com.velradex.backgroundchanger.eraser.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.tasks.Task;
import com.velradex.backgroundchanger.eraser.ImageFullscreenFragment;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** The share screen after an editor's save: share cards, Home, Post (sign-in + upload), promo icons, expand, ad. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private Application app;
    /**
     * Built from the first installed MediaStore row; the tests compare every shared stream and the
     * fullscreen viewer's uri against Uri.parse(media.path).
     */
    private Media media;

    @Before
    public void setUp() throws Exception {
        // Started before anything is built, since the Post tests sign in and upload through the
        // local hosts.
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared so that no storage path set by an earlier test carries over into this one.
        MediaUtils.storagePath = null;
        // install adds creation1.png to the app's album and returns its rows; only the first row
        // is used here.
        MediaStoreData.Row row = MediaStoreData.install("Background Changer of Photos", "creation1.png").get(0);
        media = new Media();
        media.path = row.uri().toString();
        media.name = row.name;
        // The MediaStore row id doubles as the timestamp; the parcel test below checks that it
        // survives a round trip.
        media.timestamp = row.id;
    }

    /** As AdsShareCallback starts it after an editor's save. */
    private ShareActivity start() {
        Intent intent = new Intent(app, ShareActivity.class);
        Bundle bundle = new Bundle();
        // Both extras are needed: without them the screen closes at once, as
        // withoutMediaTheScreenCloses shows.
        bundle.putParcelable("media_object", media);
        bundle.putParcelable("user_data", new UserData());
        intent.putExtras(bundle);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Gives posted and delayed work from create and resume time to run before the test taps
        // anything.
        Poll.idleFor(600);
        return activity;
    }

    /**
     * Registers bare PackageInfo entries by name with the shadow package manager, so the share
     * cards' installed-app check finds them.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Poll.idleFor(150);
        // getNextStartedActivity also removes the intent from the queue, so each click sees only
        // the intent its own tap started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        // Fails unless the intent is a chooser, then returns the intent it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void eachCardSharesTheImageToItsApp() {
        // All four apps are installed, so every card finds its target and starts something.
        install("com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.instagram.android");
        ShareActivity activity = start();
        Uri uri = Uri.parse(media.path);

        // Facebook goes through a chooser whose wrapped intent is pinned to its package, while
        // WhatsApp below gets a direct ACTION_SEND.
        Intent facebook = chosen(click(activity, R.id.face_book_card));
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(uri, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent whatsApp = click(activity, R.id.whats_app_card);
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(uri, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));

        assertEquals("com.twitter.android", click(activity, R.id.twitter_card).getPackage());
        Intent instagram = click(activity, R.id.insta_card);
        assertEquals("com.instagram.android", instagram.getPackage());
        // Instagram is checked by its MIME type rather than by its stream.
        assertEquals("image/*", instagram.getType());

        Intent more = chosen(click(activity, R.id.more_card));
        // The More card's wrapped intent has no package, so any app may receive the image.
        assertNull(more.getPackage());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aCardForAMissingAppSaysSoAndStartsNothing() {
        // Only WhatsApp is present, so the Instagram and Facebook taps must start nothing and show
        // a toast instead.
        install("com.whatsapp");
        ShareActivity activity = start();
        assertNull(click(activity, R.id.insta_card));
        assertEquals("Instagram is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        assertNull(click(activity, R.id.face_book_card));
        assertEquals("Facebook is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGoesBackToTheLauncher() {
        ShareActivity activity = start();
        Intent home = click(activity, R.id.home_frame_layout);
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        // Both flags are required so that the existing Launcher is reused instead of a new one
        // being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postSignsInThenUploadsToTheCommunity() throws Exception {
        FirebaseAuth.getInstance().signOut();
        ShareActivity activity = start();

        // With no signed-in user, Post first shows an info dialog whose login row starts sign-in
        // for a result.
        activity.findViewById(R.id.post_layout).performClick();
        Poll.idleFor(150);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.login_lay).performClick();
        Poll.idleFor(50);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, SignInAccountStandIn.resultIntent());

        List<DocumentSnapshot> posts = new ArrayList<>();
        // The upload is asynchronous, so each poll runs a fresh query and idles to deliver it. The
        // list is rebuilt each time, so a failed query just leaves it empty.
        Poll.until(() -> {
            Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection("users").get();
            Poll.idleFor(0);
            posts.clear();
            if (task.isSuccessful()) {
                posts.addAll(task.getResult().getDocuments());
            }
            return !posts.isEmpty();
        });
        assertEquals(1, posts.size());
        DocumentSnapshot post = posts.get(0);
        assertEquals(SignInAccountStandIn.email(), FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), post.getString("user"));
        // approved is stored as the string "false", not as a boolean. Width and height are the
        // numbers the upload records for creation1.png.
        assertEquals("false", post.getString("approved"));
        assertEquals(40L, (long) post.getLong("width"));
        assertEquals(30L, (long) post.getLong("height"));
        assertTrue(post.getString("photo").contains("user_upload"));
    }

    @Test
    public void aCancelledSignInUploadsNothing() throws Exception {
        FirebaseAuth.getInstance().signOut();
        ShareActivity activity = start();
        activity.findViewById(R.id.post_layout).performClick();
        Poll.idleFor(150);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_lay).performClick();
        Poll.idleFor(50);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled sign-in must end with a failure toast, no user and no post.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, SignInAccountStandIn.cancelledIntent());
        Poll.idleFor(500);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login Failed"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Task<QuerySnapshot> posts = FirebaseFirestore.getInstance().collection("users").get();
        // Idling lets the query complete before getResult is read.
        Poll.idleFor(0);
        assertTrue(posts.getResult().isEmpty());
    }

    @Test
    public void postWithoutANetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Post show a toast and skip the dialog entirely.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShareActivity activity = start();
        activity.findViewById(R.id.post_layout).performClick();
        Poll.idleFor(150);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promoIconsOpenTheirStorePages() {
        ShareActivity activity = start();
        int[] icons = {R.id.app_image_1, R.id.app_image_2, R.id.app_image_3, R.id.app_image_4, R.id.app_image_5,
                R.id.app_image_6};
        // ids[i] is the package expected for icons[i]; the sixth icon points at this app's own
        // package.
        String[] ids = {"com.example.otherapp", "com.example.notes", "com.example.notebook",
                "org.example.greetingcards", "com.example.featuredapp", app.getPackageName()};
        for (int i = 0; i < icons.length; i++) {
            Intent store = click(activity, icons[i]);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + ids[i], store.getDataString());
        }
    }

    @Test
    public void expandShowsTheImageFullScreenAndBackClosesIt() {
        ShareActivity activity = start();
        activity.findViewById(R.id.expand_layout).performClick();
        Poll.idleFor(100);
        ImageFullscreenFragment viewer = (ImageFullscreenFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertNotNull(viewer);
        assertEquals(Uri.parse(media.path), viewer.uri);
        assertTrue(viewer.isAdded());

        // Back pops the viewer instead of finishing the activity.
        activity.onBackPressed();
        Poll.idleFor(100);
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theNativeAdNeverFillsAndTheScreenStays() {
        ShareActivity activity = start();
        // Two seconds is long enough for any ad load to fail; the frame must stay empty and the
        // screen must stay open.
        Poll.idleFor(2000);
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_frame_layout)).getChildCount());
        assertTrue(!activity.isFinishing());
    }

    /** Editors hand over media without a MediaStore id (no timestamp); lists of them still cross a Parcel intact. */
    @Test
    public void mediaWithoutATimestampCrossesAParcel() {
        // This Media has no timestamp, unlike the MediaStore-backed one added next, so both shapes
        // are written in one list.
        Media saved = new Media();
        saved.path = "file:///data/saved.jpg";
        saved.name = "saved.jpg";
        ArrayList<Media> list = new ArrayList<>();
        list.add(saved);
        list.add(media);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("media_list", list);
        // A second key checks that reading the list leaves the rest of the bundle readable.
        bundle.putString("after", "kept");
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first byte written.
        parcel.setDataPosition(0);
        Bundle back = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without Media's class loader the bundle cannot find the creator that rebuilds the list
        // items.
        back.setClassLoader(Media.class.getClassLoader());
        ArrayList<Media> read = back.getParcelableArrayList("media_list");
        assertEquals(2, read.size());
        assertEquals("saved.jpg", read.get(0).name);
        assertEquals(media.path, read.get(1).path);
        assertEquals(media.timestamp, read.get(1).timestamp);
        assertEquals("kept", back.getString("after"));
    }

    @Test
    public void withoutMediaTheScreenCloses() {
        // Built with no extras at all, so the activity has no media to share and finishes.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent(app, ShareActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
