/*
 * Drives the favourites screen against the local test backend. One post lists the signed-in user's
 * uid in users_favorite and another is seeded without it, so only the first may show. The test
 * then taps that row's comment, image and favourite views in turn, checking each started intent.
 * It ends by checking that un-favouriting empties the list and removes only the uid from the
 * stored array.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** FavoritesActivity (from the account screen): the user's favourite posts; un-favourite, comments, use. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @After
    public void tearDown() {
        // FirebaseAuth is a process-wide singleton, so signing out here keeps this test's account
        // from carrying into the next test.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Returns a child view of the row at an adapter position, polling first until the RecyclerView
     * has bound a view holder there, since rows appear only after the asynchronous load fills the
     * list.
     */
    private static View row(RecyclerView list, int position, int id) throws InterruptedException {
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsFavouritesAndUnfavouritesCommentsAndUses() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        Community.clear();
        // Signs in before the activity is built; the returned uid is the value the seeded
        // users_favorite array must contain for the post to count as a favourite.
        String uid = Community.signIn().getUid();
        Map<String, Object> fav = Community.post("fav", "owner", "true", 2, 4, 1, 1_000_001);
        fav.put("users_favorite", Community.list("x", uid));
        Community.put("users", "fav", fav);
        // Seeded without any favourite list holding the uid, so the screen must list exactly one
        // item.
        Community.seedPost("plain", "owner", "true", 0, 0, 0, 1_000_002);

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, new Intent()).setup().get();
        assertTrue(Poll.untilAdvancing(() -> favorites.items.size() == 1));
        assertEquals("fav", ((Photo) favorites.items.get(0)).getKey());
        RecyclerView list = favorites.findViewById(R.id.upload);

        row(list, 0, R.id.comment_layout).performClick();
        Poll.idleFor(100);
        // The comment view starts CommentsActivity for a result, carrying the row's Photo as a
        // serializable extra under "post".
        Intent comments = shadowOf(favorites).getNextStartedActivityForResult().intent;
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("fav", ((Photo) comments.getSerializableExtra("post")).getKey());

        row(list, 0, R.id.liked_item_image).performClick();
        Poll.idleFor(100);
        // The image view starts the picker with a plain startActivity, not for a result.
        Intent picker = shadowOf(favorites).getNextStartedActivity();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());

        row(list, 0, R.id.favourite_layout).performClick();
        assertTrue(Poll.untilAdvancing(() -> favorites.items.isEmpty()));
        // The stored array goes from ["x", uid] to ["x"], so the other entry survives and only the
        // uid is removed.
        assertEquals(Community.list("x"), (List<?>) Community.get("users/fav").get("users_favorite"));
    }
}
