/*
 * Exercises Launcher, the home screen, under Robolectric. Each test starts from fresh storage and
 * a signed-out Firebase user, and permissions are granted only where a test calls startGranted.
 * Tests use four helpers: next() polls for the next started activity while skipping permission
 * requests, openLogin() taps the header to get the login request, settleDrawer() steps the drawer
 * animation by hand, and tapNavItem() waits out the bottom bar's delay. Several tests deliver
 * results by hand through receiveResult. The request codes checked here (34, 33, 143, 1897, 231,
 * 226, 40) must match what the launcher uses when it routes each result.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** The home screen's jobs: first-run permissions, seasonal config, cross-promo lists, header, cards, drawer, navigation. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Permission names given as plain strings, matching what the launcher requests.
     */
    private static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // The storage root is cached in a static; each test has its own app directories.
        MediaUtils.storagePath = null;
        // Every test starts signed out. The header tests sign in themselves.
        FirebaseAuth.getInstance().signOut();
    }

    private Launcher start() {
        // The splash starts it with a plain intent.
        Launcher launcher = Robolectric.buildActivity(Launcher.class, new Intent(app, Launcher.class)).setup().get();
        Poll.idleFor(10);
        return launcher;
    }

    private Launcher startGranted() {
        // With both permissions held, the card taps go straight to their screens instead of
        // requesting permission first.
        shadowOf(app).grantPermissions(MEDIA, NOTIFY);
        return start();
    }

    private static Intent next(Activity activity) throws InterruptedException {
        // A one-element array lets the polling lambda hand its last intent back out.
        Intent[] found = new Intent[1];
        // Permission requests show up as started activities too; they are skipped.
        Poll.until(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(found[0].getAction()));
        return found[0];
    }

    private static String target(Intent intent) {
        // Implicit intents, such as store links and choosers, have no component, so this returns
        // null.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The header tap opens the login screen for request 143; its result comes back through that request. */
    private static Intent openLogin(Launcher launcher) {
        launcher.findViewById(R.id.user_lay).performClick();
        Poll.idleFor(250);
        // Returns the intent, which the tests pass to receiveResult so the result matches the
        // pending request.
        return shadowOf(launcher).getNextStartedActivityForResult().intent;
    }

    /** Robolectric draws no frames, so the drawer's slide (stepped from draw) is stepped here, frame by frame. */
    private static void settleDrawer(Launcher launcher, long delayMillis) {
        Poll.idleFor(delayMillis);
        // Sixty 16 ms steps cover roughly 960 ms of animation, enough for the drawer to finish
        // opening or closing.
        for (int i = 0; i < 60; i++) {
            launcher.drawerLayout.computeScroll();
            Poll.idleFor(16);
        }
    }

    private static void tapNavItem(Launcher launcher, int itemId) {
        View item = launcher.bottomNavigation.findViewById(itemId);
        assertNotNull(item);
        item.performClick();
        // Launcher.onItemSelected acts 250 ms later.
        Poll.idleFor(300);
    }

    @Test
    public void firstRunAsksPermissionBatchAndRunsPendingActionOnGrant() throws Exception {
        Launcher launcher = start();
        ShadowActivity.PermissionsRequest batch = shadowOf(launcher).getLastRequestedPermission();
        // On the first run, the launcher requests both permissions together with code 34, then
        // sets first_time to false in the default preferences file.
        assertEquals(34, batch.requestCode);
        assertArrayEquals(new String[]{MEDIA, NOTIFY}, batch.requestedPermissions);
        assertFalse(app.getSharedPreferences(app.getPackageName() + "_preferences", 0).getBoolean("first_time", true));

        // The collage card, tapped while the batch is unanswered, asks again and waits for the grant.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(R.id.card2).performClick();
        // card2 tapped while the batch is unanswered requests the permission again with code 33
        // and opens nothing yet.
        assertEquals(33, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        shadowOf(app).grantPermissions(MEDIA, NOTIFY);
        // Grant results of 0 are PERMISSION_GRANTED. Answering the batch runs the pending collage
        // action.
        launcher.onRequestPermissionsResult(34, batch.requestedPermissions, new int[]{0, 0});
        Intent picker = next(launcher);
        assertEquals(PhotoSelectionActivity.class.getName(), target(picker));
        assertTrue(picker.getBooleanExtra("collage", false));
        // A picker started this way has collage = true and from_main = false.
        assertFalse(picker.getBooleanExtra("from_main", true));
    }

    @Test
    public void featureTappedWithoutPermissionRunsAfterItsOwnGrant() throws Exception {
        // Marking first_time false before the start skips the startup batch.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("first_time", false).commit();
        Launcher launcher = start();
        launcher.findViewById(R.id.card3).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(33, request.requestCode);
        // A single feature asks only for the media permission, under code 33.
        assertArrayEquals(new String[]{MEDIA}, request.requestedPermissions);

        shadowOf(app).grantPermissions(MEDIA);
        launcher.onRequestPermissionsResult(33, request.requestedPermissions, new int[]{0});
        // Once granted, the card3 action that was waiting opens ShowCreationsActivity.
        assertEquals(ShowCreationsActivity.class.getName(), target(next(launcher)));
    }

    @Test
    public void laterRunAsksNoBatchWithoutRationale() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putBoolean("first_time", false).commit();
        Launcher launcher = start();
        // A later run with no rationale shown requests nothing at startup.
        assertNull(shadowOf(launcher).getLastRequestedPermission());
    }

    @Test
    public void seasonalConfigIsDownloadedCachedAndShownInBottomNavigation() throws Exception {
        Launcher launcher = startGranted();
        MenuItem seasonal = launcher.bottomNavigation.getMenu().findItem(R.id.action_seasonal);
        // until returns false if the item never becomes visible, and the assertion then fails.
        assertTrue(Poll.until(seasonal::isVisible));
        assertEquals("Seasonal", seasonal.getTitle().toString());
        File cache = new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/seasonal.txt");
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
        // The downloaded config is saved whole. Its version "1", 12 data entries and main icon
        // link, copied into mainIconLink, are read back from the cache file.
        assertEquals("1", cached.getJSONObject("version").getString("number"));
        assertEquals(12, cached.getJSONArray("data").length());
        assertEquals(launcher.mainIconLink, cached.getJSONObject("main_icon").getString("main_icon_link"));

        // 400 ms later the bar shows, with the uploads item selected.
        Poll.idleFor(500);
        assertEquals(View.VISIBLE, launcher.bottomNavigation.getVisibility());
        assertEquals(R.id.action_uploads, launcher.bottomNavigation.getSelectedItemId());
        // The highlight circle sits under the selected item, placed once the shown bar is laid out.
        View circle = launcher.bottomNavigation.circleContainer.findViewById(launcher.bottomNavigation.circleViewId);
        View uploads = launcher.bottomNavigation.findViewById(R.id.action_uploads);
        assertTrue(circle.getWidth() > 0);
        // The circle's centre lies within 1 px of the centre of the uploads item.
        assertEquals(uploads.getX() + uploads.getWidth() / 2f, circle.getX() + circle.getWidth() / 2f, 1f);
        // The dynamic item opens the seasonal frames for request 1897, with the downloaded title.
        tapNavItem(launcher, R.id.action_seasonal);
        ShadowActivity.IntentForResult frames = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SeasonalOnlineFramesActivity.class.getName(), target(frames.intent));
        assertEquals(1897, frames.requestCode);
        assertEquals("Seasonal", frames.intent.getStringExtra("seasonTitle"));
    }

    @Test
    public void cachedSeasonalConfigOfSameVersionIsKept() throws Exception {
        File cache = new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/seasonal.txt");
        cache.getParentFile().mkdirs();
        // Version "1" equals the downloaded version seen in the previous test, so the launcher
        // keeps this file.
        String cached = "{\"version\":{\"number\":\"1\"},\"main_icon\":{\"main_icon_link\":\"https://storage.example/seasonal/cached.png\"},"
                + "\"text_content\":{\"title\":\"Cached\",\"folder_name\":\"Cached\"}}";
        Files.write(cache.toPath(), cached.getBytes(StandardCharsets.UTF_8));
        Launcher launcher = startGranted();
        MenuItem seasonal = launcher.bottomNavigation.getMenu().findItem(R.id.action_seasonal);
        assertTrue(Poll.until(seasonal::isVisible));
        // The downloaded version equals the cached one: the cached title and icon are used and the cache is left as is.
        assertEquals("Cached", seasonal.getTitle().toString());
        assertEquals("https://storage.example/seasonal/cached.png", launcher.mainIconLink);
        // The file's bytes are unchanged, so no overwrite took place.
        assertEquals(cached, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void crossPromotionLoaderWritesItsLists() throws Exception {
        startGranted();
        File scripts = new File(MediaUtils.getStoragePath(app), ".Example/scripts");
        File exitAds = new File(scripts, "vs_exitAds.txt");
        File mainAds = new File(scripts, "vs_mainAds.txt");
        // Polls until all four files are non-empty. Only the exit and main lists are then parsed.
        assertTrue(Poll.until(() -> exitAds.length() > 0 && mainAds.length() > 0
                && new File(scripts, "vs_allapps.txt").length() > 0 && new File(scripts, "vs_appsnumbers.txt").length() > 0));
        JSONObject exit = new JSONObject(new String(Files.readAllBytes(exitAds.toPath()), StandardCharsets.UTF_8));
        assertTrue(exit.getJSONArray("exit_ads").length() > 0);
        JSONObject main = new JSONObject(new String(Files.readAllBytes(mainAds.toPath()), StandardCharsets.UTF_8));
        assertTrue(main.getJSONArray("main_ads").length() > 0);
    }

    @Test
    public void profileHeaderSignedOutOpensLogin() throws Exception {
        Launcher launcher = startGranted();
        // Signed out, the header hides the name.
        assertEquals(View.GONE, launcher.profileName.getVisibility());
        launcher.findViewById(R.id.user_lay).performClick();
        Poll.idleFor(250);
        ShadowActivity.IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), target(login.intent));
        assertEquals(143, login.requestCode);
    }

    @Test
    public void profileHeaderSignedInShowsName() throws Exception {
        // The user is signed in, and the profile document is written under the uid, before the
        // launcher starts, so the header can read both during startup.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(SignInAccountStandIn.idToken(), null));
        // The profile document the login screen writes.
        Map<String, Object> profile = new HashMap<>();
        profile.put("profile_photo", SignInAccountStandIn.photoUrl());
        FirebaseFirestore.getInstance().collection("profileData").document(FirebaseAuth.getInstance().getCurrentUser().getUid()).set(profile);
        Launcher launcher = startGranted();
        assertEquals(View.VISIBLE, launcher.profileName.getVisibility());
        // The display name without its last word.
        assertEquals("Test", launcher.profileName.getText().toString());
        // The photo is downloaded into the header.
        assertTrue(Poll.until(() -> launcher.profilePic.getDrawable() instanceof GlideDrawable));
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void cardsAndDrawerOpenTheirScreens() throws Exception {
        Launcher launcher = startGranted();
        // Drops the intents from startup so each next() call returns the result of its own tap.
        shadowOf(launcher).clearNextStartedActivities();

        launcher.findViewById(R.id.navigation).performClick();
        settleDrawer(launcher, 0);
        assertTrue(launcher.drawerLayout.isDrawerOpen(launcher.drawerScrollView));
        // The launcher's drawerOpen field must follow DrawerLayout's own state, both here and
        // after closing.
        assertTrue(launcher.drawerOpen);
        // The drawer's home entry closes it 300 ms after the tap.
        launcher.findViewById(R.id.home).performClick();
        settleDrawer(launcher, 300);
        assertFalse(launcher.drawerLayout.isDrawerOpen(launcher.drawerScrollView));
        assertFalse(launcher.drawerOpen);

        launcher.findViewById(R.id.card1).performClick();
        Intent picker = next(launcher);
        assertEquals(PhotoSelectionActivity.class.getName(), target(picker));
        assertFalse(picker.getBooleanExtra("collage", false));

        launcher.findViewById(R.id.card2).performClick();
        assertTrue(next(launcher).getBooleanExtra("collage", false));

        launcher.findViewById(R.id.card3).performClick();
        Intent creations = next(launcher);
        assertEquals(ShowCreationsActivity.class.getName(), target(creations));
        // Only the presence of show_banner_adview is checked, not its value.
        assertTrue(creations.hasExtra("show_banner_adview"));

        launcher.findViewById(R.id.more).performClick();
        // The more entry and card4 both open the same more_link.
        assertEquals(launcher.getString(R.string.more_link), next(launcher).getDataString());

        launcher.findViewById(R.id.card4).performClick();
        assertEquals(launcher.getString(R.string.more_link), next(launcher).getDataString());

        launcher.findViewById(R.id.share).performClick();
        Intent chooser = next(launcher);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.velradex.backgroundchanger.eraser"));

        launcher.findViewById(R.id.rate).performClick();
        ShadowActivity.IntentForResult rate = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.velradex.backgroundchanger.eraser", rate.intent.getDataString());
        // Rating is started for a result with code 231, both from the drawer and from the bottom
        // bar.
        assertEquals(231, rate.requestCode);
    }

    @Test
    public void promoTilesOpenTheirStoreListings() throws Exception {
        Launcher launcher = startGranted();
        shadowOf(launcher).clearNextStartedActivities();
        // Tile n maps to ids[n-1]. The "ad" + n assertion message names the tile that failed.
        int[] tiles = {R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4, R.id.ad5, R.id.ad6};
        String[] ids = {"com.example.cards", "com.example.audiojournal", "org.example.notebook",
                "com.example.suggestedapp", "com.example.featuredapp", "com.velradex.funny.voice.changer"};
        for (int i = 0; i < tiles.length; i++) {
            launcher.findViewById(tiles[i]).performClick();
            Intent store = next(launcher);
            assertEquals("ad" + (i + 1), "market://details?id=" + ids[i], store.getDataString());
        }
    }

    @Test
    public void loginResultsLogOutDeleteAndRefresh() throws Exception {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(SignInAccountStandIn.idToken(), null));
        Launcher launcher = startGranted();

        // A plain OK (a login) refreshes the header and greets.
        shadowOf(launcher).receiveResult(openLogin(launcher), Activity.RESULT_OK, new Intent());
        assertEquals(launcher.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, launcher.profileName.getVisibility());

        // Signing out before the log_out result lets the header refresh to its hidden state.
        FirebaseAuth.getInstance().signOut();
        shadowOf(launcher).receiveResult(openLogin(launcher), Activity.RESULT_OK, new Intent().putExtra("log_out", true));
        assertEquals("Log out successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, launcher.profileName.getVisibility());

        shadowOf(launcher).receiveResult(openLogin(launcher), Activity.RESULT_OK, new Intent().putExtra("delete_account", true));
        // With delete_account set, the launcher shows its own deletion message.
        assertEquals("Account deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomNavigationOpensOthersAndRatesThenReturnsToUploads() throws Exception {
        Launcher launcher = startGranted();
        shadowOf(launcher).clearNextStartedActivities();

        tapNavItem(launcher, R.id.action_more);
        ShadowActivity.IntentForResult others = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(OthersActivity.class.getName(), target(others.intent));
        assertEquals(226, others.requestCode);
        // A canceled result from OthersActivity moves the bottom bar's selection back to uploads.
        shadowOf(launcher).receiveResult(others.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.action_uploads, launcher.bottomNavigation.getSelectedItemId());

        tapNavItem(launcher, R.id.action_rate);
        ShadowActivity.IntentForResult rate = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.velradex.backgroundchanger.eraser", rate.intent.getDataString());
        assertEquals(231, rate.requestCode);
    }

    @Test
    public void backOpensExitPageAndFinishesOnItsResult() throws Exception {
        Launcher launcher = startGranted();
        shadowOf(launcher).clearNextStartedActivities();
        // With the drawer open, Back only closes it.
        launcher.findViewById(R.id.navigation).performClick();
        settleDrawer(launcher, 0);
        launcher.onBackPressed();
        settleDrawer(launcher, 0);
        assertFalse(launcher.drawerOpen);
        // While the drawer is open, Back starts no exit page.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        launcher.onBackPressed();
        ShadowActivity.IntentForResult exit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), target(exit.intent));
        assertEquals(40, exit.requestCode);
        // The launcher stays alive while it waits for the exit page's result under code 40.
        assertFalse(launcher.isFinishing());
        shadowOf(launcher).receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        // A canceled result from the exit page finishes the launcher.
        assertTrue(launcher.isFinishing());
    }
}
