/*
 * Robolectric tests of Launcher's Trending tab and of the actions on a post row. Posts are seeded
 * through Community.seedPost, whose numeric arguments are views, likes and comments in that order,
 * as the sort and count checks show. The feed lists only approved posts, 20 per page, ordered by
 * views, with chips that re-sort by likes or comments. Signed in, like, favourite, comments and
 * the image tap write the post document and update both this tab and the Uploads tab; signed out,
 * a like only shows a login prompt. setUp and tearDown reset the storage path, the store and the
 * Firebase sign-in between tests.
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
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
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

import java.util.List;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** Launcher tab 2 (Trending) and the post actions of the feeds (PhotoAdapter, FavoriteController). */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470dp the home cards leave the tab pages no height.
@Config(qualifiers = "w360dp-h800dp")
public class TrendingFragmentTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
        Community.clear();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Builds and resumes Launcher through setup(), then idles 10 ms before the tests start waiting
     * on its fragments.
     */
    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Poll.idleFor(10);
        return launcher;
    }

    /**
     * The posts list is the RecyclerView with id user_upload in the fragment's view.
     */
    private static RecyclerView list(TrendingFragment fragment) {
        return fragment.getView().findViewById(R.id.user_upload);
    }

    /**
     * Unlike the other helpers, this one does not wait: the row must already be bound, and the
     * assertion message names the position when it is not.
     */
    private static View row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", holder);
        return holder.itemView.findViewById(id);
    }

    @Test
    public void showsApprovedPostsByViewsAndAppendsTheNextPageOnScroll() throws Exception {
        // Seeds p01 to p25 with views 1 to 25; the zero-padded keys keep the names in step with
        // the view counts.
        for (int i = 1; i <= 25; i++) {
            Community.seedPost(String.format("p%02d", i), "owner", "true", i, 0, 0, 1_000_000 + i);
        }
        // An unapproved post with the most views; it must not appear on either page.
        Community.seedPost("waiting", "owner", "false", 1000, 0, 0, 2_000_000);
        TrendingFragment trending = startLauncher().trendingFragment;

        // The first page holds 20 posts, p25 down to p06 by views.
        assertTrue(Poll.untilAdvancing(() -> trending.photos.size() == 20));
        assertEquals("p25", trending.photos.get(0).getKey());
        assertEquals("p06", trending.photos.get(19).getKey());
        assertEquals(View.VISIBLE, trending.tagsLayout.getVisibility());
        Poll.untilAdvancing(() -> list(trending).findViewHolderForAdapterPosition(0) != null);
        // Row 0 shows p25's view count of 25.
        assertEquals("25", ((TextView) row(list(trending), 0, R.id.views_count)).getText().toString());

        // Reaching the end of the list appends the next page, after the last post shown.
        list(trending).scrollToPosition(19);
        assertTrue(Poll.untilAdvancing(() -> trending.photos.size() == 25));
        assertEquals("p05", trending.photos.get(20).getKey());
        assertEquals("p01", trending.photos.get(24).getKey());
        for (Photo photo : trending.photos) {
            assertFalse(photo.getKey().equals("waiting"));
        }
    }

    @Test
    public void tagChipsReorderByLikesAndComments() throws Exception {
        // viewed leads on views (90), liked leads on likes (50) and discussed leads on comments
        // (40).
        Community.seedPost("viewed", "owner", "true", 90, 1, 2, 1_000_001);
        Community.seedPost("liked", "owner", "true", 10, 50, 3, 1_000_002);
        Community.seedPost("discussed", "owner", "true", 20, 2, 40, 1_000_003);
        TrendingFragment trending = startLauncher().trendingFragment;
        assertTrue(Poll.untilAdvancing(() -> trending.photos.size() == 3));
        assertEquals("viewed", trending.photos.get(0).getKey());

        RecyclerView tags = trending.getView().findViewById(R.id.tags_recycler_view);
        Poll.untilAdvancing(() -> tags.findViewHolderForAdapterPosition(2) != null);
        // Chip 1 sorts by likes: liked has 50, discussed 2 and viewed 1.
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Poll.untilAdvancing(() -> "liked".equals(trending.photos.get(0).getKey())));
        assertEquals("discussed", trending.photos.get(1).getKey());

        // Chip 2 sorts by comments, which puts discussed (40) first; the progress layout is hidden
        // afterwards.
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(Poll.untilAdvancing(() -> "discussed".equals(trending.photos.get(0).getKey())));
        assertEquals(View.GONE, trending.progressLayout.getVisibility());
    }

    @Test
    public void signedInLikeFavouriteCommentsAndUseEffect() throws Exception {
        FirebaseUser user = Community.signIn();
        // One approved post with 4 views, 7 likes and 1 comment.
        Community.seedPost("post", "owner", "true", 4, 7, 1, 1_000_001);
        Launcher launcher = startLauncher();
        TrendingFragment trending = launcher.trendingFragment;
        // Waits for both tabs, since the like must also be mirrored into the Uploads tab's copy of
        // the post.
        assertTrue(Poll.untilAdvancing(() -> trending.photos.size() == 1 && launcher.userUploadFragment.photos.size() == 1));
        RecyclerView list = list(trending);
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(0) != null);

        // Like: the post's count and likers change, the row and the Uploads tab follow.
        row(list, 0, R.id.like_layout).performClick();
        // 7 + 1 = 8 likes in the list, in the document and in the row's text, and the uid is added
        // to users_liked.
        assertTrue(Poll.untilAdvancing(() -> trending.photos.get(0).getLikes() == 8));
        DocumentSnapshot doc = Community.get("users/post");
        assertEquals(8L, doc.getLong("likes").longValue());
        assertTrue(((List<?>) doc.get("users_liked")).contains(user.getUid()));
        assertEquals("8", ((TextView) row(list, 0, R.id.likes_count)).getText().toString());
        assertEquals(8, launcher.userUploadFragment.photos.get(0).getLikes());

        // Favourite: the uid goes into users_favorite, mirrored into the Uploads tab.
        row(list, 0, R.id.favourite_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> trending.photos.get(0).getUsers_favorite().contains(user.getUid())));
        assertTrue(((List<?>) Community.get("users/post").get("users_favorite")).contains(user.getUid()));
        assertTrue(launcher.userUploadFragment.photos.get(0).getUsers_favorite().contains(user.getUid()));

        // Comments: the comments screen opens with the post.
        shadowOf(launcher).clearNextStartedActivities();
        row(list, 0, R.id.comment_layout).performClick();
        Poll.idleFor(100);
        Intent comments = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("post", ((Photo) comments.getSerializableExtra("post")).getKey());
        // The feed's post carries view layout params; the intent must still marshal (the system does).
        assertNotNull(trending.photos.get(0).getImageLayoutParams());
        // writeToParcel throws if an extra cannot be written, so this fails when the serialized
        // Photo, with its layout params, cannot be marshalled for startActivity.
        Parcel parcel = Parcel.obtain();
        comments.writeToParcel(parcel, 0);
        parcel.recycle();

        // Image: a view is counted once and the post's effect opens the photo picker with its settings.
        row(list, 0, R.id.liked_item_image).performClick();
        // 4 + 1 = 5 views, and the uid is recorded in users_viewed.
        assertTrue(Poll.untilAdvancing(() -> trending.photos.get(0).getViews() == 5));
        assertTrue(((List<?>) Community.get("users/post").get("users_viewed")).contains(user.getUid()));
        Intent picker = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("user_upload", false));
        // This post's settings are a two-photo Collage, so the picker gets the collage and
        // user_upload flags and the matching user data.
        assertTrue(picker.getBooleanExtra("collage", false));
        UserData data = picker.getParcelableExtra("user_data");
        assertEquals("Collage", data.getEffectType());
        assertEquals(2, data.getGalleryImageCount());
        // A second tap by the same user must leave the document's views at 5.
        row(list, 0, R.id.liked_item_image).performClick();
        Poll.idleFor(200);
        assertEquals(5L, Community.get("users/post").getLong("views").longValue());
    }

    @Test
    public void signedOutLikeAsksForLoginAndWritesNothing() throws Exception {
        Community.seedPost("post", "owner", "true", 4, 7, 1, 1_000_001);
        Launcher launcher = startLauncher();
        TrendingFragment trending = launcher.trendingFragment;
        assertTrue(Poll.untilAdvancing(() -> trending.photos.size() == 1));
        RecyclerView list = list(trending);
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(list, 0, R.id.like_layout).performClick();
        Poll.idleFor(200);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        assertNotNull(prompt.findViewById(R.id.login));
        // Seeded with 7 likes; with no sign-in, the count must stay at 7.
        assertEquals(7L, Community.get("users/post").getLong("likes").longValue());

        // The prompt's login opens the account screen for request 143.
        shadowOf(launcher).clearNextStartedActivities();
        prompt.findViewById(R.id.login_lay).performClick();
        Poll.idleFor(300);
        // LoginActivity is started for result, so it is read with getNextStartedActivityForResult,
        // and its request code must be 143.
        ShadowActivity.IntentForResult login = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(143, login.requestCode);
    }
}
