/*
 * Robolectric tests of Launcher's Presets tab. On a first run the presets file is fetched, cached
 * with its version number and turned into documents in the presets collection. When a cached file
 * with a matching version exists, the presets are read from the collection instead. The tests then
 * exercise the tag chips, the search dialog, pull to refresh and the row actions like, favourite
 * and use, checking both the fragment's lists and the documents read back through Community. setUp
 * resets the static storage path and the shared store, and tearDown signs out, because this
 * Firebase and MediaUtils state lives for the whole process.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** Launcher tab 1 (Presets): the downloaded presets file, the presets collection, chips, search, refresh, like, favourite, use. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470dp the home cards leave the tab pages no height.
@Config(qualifiers = "w360dp-h800dp")
public class PresetFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared because the static field would otherwise keep a path set by an earlier test in
        // the same process.
        MediaUtils.storagePath = null;
        // Empties the shared document store so each test seeds its own presets.
        Community.clear();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        // FirebaseAuth is a process-wide singleton, so the signed-in user of the first test must
        // not carry into the next.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The location of the cached presets file; the first test reads it back, and the second writes
     * it first to force the collection path.
     */
    private File cache() {
        return new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Predefined/predefined.txt");
    }

    /**
     * Waits for the row at that position to be bound, then returns its child view with the given
     * id. The wait's result is not checked, so a row that never binds shows up as a
     * NullPointerException.
     */
    private static View row(PresetFragment fragment, int position, int id) throws InterruptedException {
        RecyclerView list = fragment.presetsRecycler;
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Uses the same unchecked wait for a chip, then clicks the chip's whole item view.
     */
    private static void tapTag(RecyclerView tags, int position) throws InterruptedException {
        Poll.untilAdvancing(() -> tags.findViewHolderForAdapterPosition(position) != null);
        tags.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Maps each preset to its type string so a sort order can be compared with Arrays.equals.
     */
    private static String[] types(List<PresetData> presets) {
        String[] types = new String[presets.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = presets.get(i).getType();
        }
        return types;
    }

    @Test
    public void firstRunCachesThePresetsFileCreatesTheirDocumentsAndUsesOneSignedIn() throws Exception {
        // A signed-in user is needed for like, favourite and use to write; the second test covers
        // the signed-out prompt.
        FirebaseUser user = Community.signIn();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        PresetFragment presets = launcher.presetFragment;

        assertTrue(Poll.untilAdvancing(() -> presets.presets.size() == 10));
        // The file is cached with its version, so the next start reads the collection instead.
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache().toPath()), StandardCharsets.UTF_8));
        // The cache holds version_number 1 and all 10 entries, so the next start can compare
        // versions without refetching the file.
        assertEquals(1, cached.getInt("version_number"));
        assertEquals(10, cached.getJSONArray("data").length());
        // Each entry of the file becomes a document named after its type; preset1 keeps its
        // category and tag.
        DocumentSnapshot doc = Community.get("presets/preset1");
        assertEquals("Background Changer", doc.getString("category"));
        assertEquals("Nature", doc.getString("tag"));
        // The chip list begins with all and the two sort chips, then the tags.
        assertEquals(Arrays.asList("all", "Top Downloads", "Most Liked", "Nature", "Love", "City", "Party", "Travel"), presets.tags);
        assertEquals(View.VISIBLE, presets.tagsLayout.getVisibility());

        // Looked up by type because the list order does not have to follow the file's order.
        int first = presets.indexOfPreset("preset1");
        // Like and favourite write the preset's document and redraw the row.
        row(presets, first, R.id.like_layout).performClick();
        // The like count goes from 0 to 1 in the list, and the uid is added to the document's
        // users_liked.
        assertTrue(Poll.untilAdvancing(() -> presets.presets.get(first).getLikes() == 1));
        assertTrue(((List<?>) Community.get("presets/preset1").get("users_liked")).contains(user.getUid()));
        row(presets, first, R.id.favourite_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> presets.presets.get(first).getUsers_favorite() != null
                && presets.presets.get(first).getUsers_favorite().contains(user.getUid())));
        assertTrue(((List<?>) Community.get("presets/preset1").get("users_favorite")).contains(user.getUid()));

        // Use: its files are downloaded into the presets folder, a view is counted, and the
        // download dialog's "use" opens the picker.
        shadowOf(launcher).clearNextStartedActivities();
        row(presets, first, R.id.liked_item_image).performClick();
        // The download dialog must be showing and contain use_frame_layout, which is what leads on
        // to the picker.
        assertTrue(Poll.untilAdvancing(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.use_frame_layout) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.use_frame_layout).performClick();
        Intent[] started = new Intent[1];
        assertTrue(Poll.untilAdvancing(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null));
        assertEquals(PhotoSelectionActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("bg_changer", false));
        UserData data = started[0].getParcelableExtra("user_data");
        assertEquals("Presets", data.getFrameType());
        // The user data points at the local background file, and both the _bg.jpg and _fg.png
        // files must exist and hold data.
        assertEquals(new File(presets.folderPath, "preset1_bg.jpg").getAbsolutePath(), data.getBackgroundPath());
        assertTrue(new File(presets.folderPath, "preset1_bg.jpg").length() > 0);
        assertTrue(new File(presets.folderPath, "preset1_fg.png").length() > 0);
        // The view count is waited for on its own because it is written to the document after use.
        assertTrue(Poll.untilAdvancing(() -> Community.get("presets/preset1").getLong("views") == 1L));
    }

    /**
     * Builds one presets document whose type is also the file stem of its icon, foreground and
     * background URLs. The numbers are Long, as Firestore stores integers, and likes and views are
     * what the sort chips order by.
     */
    private static Map<String, Object> preset(String type, String tag, long likes, long views) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("type", type);
        doc.put("tag", tag);
        doc.put("category", "Background Changer");
        doc.put("icon", "https://storage.googleapis.com/sample-bucket/predefined_effects/" + type + "_icon.jpg");
        doc.put("foreground", "https://storage.googleapis.com/sample-bucket/predefined_effects/" + type + "_fg.png");
        doc.put("background", "https://storage.googleapis.com/sample-bucket/predefined_effects/" + type + "_bg.jpg");
        doc.put("width", 480L);
        doc.put("height", 640L);
        doc.put("likes", likes);
        doc.put("views", views);
        doc.put("versionNumber", 1L);
        return doc;
    }

    @Test
    public void cachedRunReadsTheCollectionAndChipsSearchAndRefreshFilterIt() throws Exception {
        // The cached file's version matches the server's, so the presets come from the collection.
        File cache = cache();
        cache.getParentFile().mkdirs();
        // The cached file's version_number matches the documents' versionNumber of 1, and its data
        // array is empty, so every preset shown below must come from the collection.
        Files.write(cache.toPath(), "{\"version_number\":1,\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        Community.put("presets", "a", preset("a", "Love", 5, 1));
        Community.put("presets", "b", preset("b", "City", 9, 7));
        Community.put("presets", "c", preset("c", "Love", 1, 3));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        PresetFragment presets = launcher.presetFragment;
        assertTrue(Poll.untilAdvancing(() -> presets.presets.size() == 3));
        // The progress layout is hidden once the collection has been read.
        assertEquals(View.GONE, presets.progressLayout.getVisibility());

        // Chip 2 sorts by likes: b has 9, a 5 and c 1, giving b, a, c.
        tapTag(presets.tagsRecycler, 2);
        assertTrue(Poll.untilAdvancing(() -> Arrays.equals(new String[]{"b", "a", "c"}, types(presets.presets))));
        // Chip 1 sorts by views: b has 7, c 3 and a 1, giving b, c, a.
        tapTag(presets.tagsRecycler, 1);
        assertTrue(Poll.untilAdvancing(() -> Arrays.equals(new String[]{"b", "c", "a"}, types(presets.presets))));

        // Search: the dialog lists the matching tags; picking one filters by it.
        presets.getView().findViewById(R.id.search).performClick();
        Poll.idleFor(100);
        assertTrue(presets.searchDialog.isShowing());
        // Of the tags Love and City, only Love contains "Lo"; the adapter is checked straight
        // after setText with no wait, so the filtering happens as the text changes.
        presets.searchEditText.setText("Lo");
        assertEquals(Arrays.asList("Love"), presets.searchTagsAdapter.tags);
        // Measured and laid out by hand so that row 0 gets a view holder to click.
        presets.searchRecycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        presets.searchRecycler.layout(0, 0, 1000, 1000);
        presets.searchRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Filtering by Love keeps a and c, and picking the tag closes the dialog.
        assertTrue(Poll.untilAdvancing(() -> presets.presets.size() == 2));
        assertFalse(presets.searchDialog.isShowing());
        for (PresetData data : presets.presets) {
            assertEquals("Love", data.getTag());
        }

        // Pull to refresh (the listener the layout holds, as a swipe calls it) shows all of them again.
        SwipeRefreshLayout refresh = presets.getView().findViewById(R.id.swipe_refresh);
        // Set on first so that isRefreshing being false afterwards shows the fragment ended the
        // refresh itself.
        refresh.setRefreshing(true);
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called directly, as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(Poll.untilAdvancing(() -> presets.presets.size() == 3));
        assertFalse(refresh.isRefreshing());

        // Signed out, using a preset asks for the login first.
        row(presets, 0, R.id.liked_item_image).performClick();
        Poll.idleFor(100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.findViewById(R.id.login));
        // No background file is written for the row's preset, which shows nothing was downloaded
        // before sign-in.
        assertFalse(new File(presets.folderPath, presets.presets.get(0).getType() + "_bg.jpg").exists());
    }
}
