/*
 * Checks the likes screen against the local test backend, which setUp seeds with two liked posts,
 * one post the user has not liked and one liked preset. The first test expects posts newest first
 * by their last seed argument, then presets. It walks the comment, use and unlike actions,
 * checking both the list and the stored documents. The second test starts the Launcher first and
 * shows that an unlike made on this screen changes the like counts the home tabs already hold.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** LikesActivity (from the account screen): the posts and presets the user liked; unlike, comments, use. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen, for the home screen's tab pages (see TrendingFragmentTest).
@Config(qualifiers = "w360dp-h800dp")
public class LikesActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        Community.clear();
        uid = Community.signIn().getUid();
        Map<String, Object> older = Community.post("older", "owner", "true", 2, 4, 0, 1_000_001);
        // The extra "x" entry lets the later check show that an unlike removes only the uid and
        // keeps other entries.
        older.put("users_liked", Community.list("x", uid));
        Community.put("users", "older", older);
        Map<String, Object> newer = Community.post("newer", "owner", "true", 1, 1, 2, 1_000_002);
        newer.put("users_liked", Community.list(uid));
        Community.put("users", "newer", newer);
        // No liked list holds the uid here, so this post must not appear and the screen settles at
        // exactly three items.
        Community.seedPost("not-liked", "owner", "true", 0, 0, 0, 1_000_003);
        // A preset document in the presets collection with one like belonging to the user; the
        // assertions expect it after both posts.
        Map<String, Object> preset = new HashMap<>();
        preset.put("type", "preset9");
        preset.put("category", "Background Changer");
        preset.put("width", 480L);
        preset.put("height", 640L);
        preset.put("likes", 1L);
        preset.put("users_liked", Community.list(uid));
        Community.put("presets", "preset9", preset);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    private static View row(RecyclerView list, int position, int id) throws InterruptedException {
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsLikedPostsThenPresetsAndUnlikesCommentsAndUses() throws Exception {
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, new Intent()).setup().get();
        // Items mixes types: "newer" (stamp 1_000_002) comes ahead of "older" (1_000_001) as Photo
        // objects, then the preset as a PresetData.
        assertTrue(Poll.untilAdvancing(() -> likes.items.size() == 3));
        assertEquals("newer", ((Photo) likes.items.get(0)).getKey());
        assertEquals("older", ((Photo) likes.items.get(1)).getKey());
        assertEquals("preset9", ((PresetData) likes.items.get(2)).getType());
        RecyclerView list = likes.findViewById(R.id.upload);

        // Comments of a post: the comments screen for request 143, with the post.
        row(list, 0, R.id.comment_layout).performClick();
        Poll.idleFor(100);
        Intent comments = shadowOf(likes).getNextStartedActivityForResult().intent;
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("newer", ((Photo) comments.getSerializableExtra("post")).getKey());

        // Use: the post's effect opens the picker.
        row(list, 0, R.id.liked_item_image).performClick();
        Poll.idleFor(100);
        Intent picker = shadowOf(likes).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // The user_upload extra is read with a default of false, so the check passes only if the
        // screen sets it to true.
        assertTrue(picker.getBooleanExtra("user_upload", false));

        // Unlike: the count falls, the uid leaves users_liked and the row goes.
        row(list, 1, R.id.favourite_layout).performClick();
        // Row 1 is "older", seeded with 4 likes and users_liked ["x", uid]; unliking it leaves 3
        // likes and ["x"], and "newer" stays at position 0.
        assertTrue(Poll.untilAdvancing(() -> likes.items.size() == 2));
        DocumentSnapshot older = Community.get("users/older");
        assertEquals(3L, older.getLong("likes").longValue());
        assertEquals(Community.list("x"), (List<?>) older.get("users_liked"));
        assertEquals("newer", ((Photo) likes.items.get(0)).getKey());
        // After the removal the preset has moved up to position 1, so this tap unlikes the preset
        // and leaves only "newer".
        row(list, 1, R.id.favourite_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> likes.items.size() == 1));
        assertFalse(((List<?>) Community.get("presets/preset9").get("users_liked")).contains(uid));
        // The progress overlay must be hidden again once both unlikes have finished.
        assertEquals(View.GONE, likes.progressLayout.getVisibility());
    }

    @Test
    public void anUnlikeHereReachesTheHomeFeeds() throws Exception {
        // Both permissions are granted before the Launcher is built, so it starts with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        TrendingFragment trending = launcher.trendingFragment;
        // Waits until both home tabs hold "older", so the count checks below read rows that were
        // loaded before the unlike.
        assertTrue(Poll.untilAdvancing(() -> trending.indexOfKey("older") != -1 && launcher.userUploadFragment.indexOfKey("older") != -1));
        // 4 is the likes value seeded for "older" in setUp.
        assertEquals(4, trending.photos.get(trending.indexOfKey("older")).getLikes());

        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class, new Intent()).setup().get();
        assertTrue(Poll.untilAdvancing(() -> likes.items.size() == 3));
        row(likes.findViewById(R.id.upload), 1, R.id.favourite_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> likes.items.size() == 2));

        // The removal goes out as a MessageEvent; the home screen's tabs take the new count.
        Photo inTrending = trending.photos.get(trending.indexOfKey("older"));
        // inTrending is fetched once, before polling, so this passes only if the tab's existing
        // Photo object receives the new count in place; a reloaded list would leave this object
        // unchanged.
        assertTrue(Poll.untilAdvancing(() -> inTrending.getLikes() == 3));
        assertFalse(inTrending.getUsers_liked().contains(uid));
        // The user-uploads tab must show the same count, the seeded 4 minus the one unlike.
        assertEquals(3, launcher.userUploadFragment.photos.get(launcher.userUploadFragment.indexOfKey("older")).getLikes());
    }
}
