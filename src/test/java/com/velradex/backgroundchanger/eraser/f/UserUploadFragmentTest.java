/*
 * Checks that Launcher's Uploads tab lists only approved posts, newest first, and that it loads 20
 * posts and then the remaining 3 once the list is scrolled to its end. setUp starts the local
 * hosts server, resets MediaUtils.storagePath and the Community data, and grants the image-reading
 * and notification permissions before Launcher is built. The test reads the fragment's photos list
 * and progressBar directly, and also the rendered RecyclerView rows.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** Launcher tab 3 (Uploads): the approved posts, newest first, 20 a page. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: on Robolectric's default 470dp the home cards leave the tab pages no height.
@Config(qualifiers = "w360dp-h800dp")
public class UserUploadFragmentTest {

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        Community.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.POST_NOTIFICATIONS");
    }

    @Test
    public void showsApprovedPostsNewestFirstAndAppendsTheNextPageOnScroll() throws Exception {
        // Loop i = 1..23 seeds approved posts u01..u23 with the time 1_000_000 + i, so u23 is the
        // newest. u23 is also seeded with 23 in the argument that its row later shows as
        // comments_count.
        for (int i = 1; i <= 23; i++) {
            // Views fall as posts get newer, so an order by views would come out reversed.
            Community.seedPost(String.format("u%02d", i), "owner", "true", 100 - i, 0, i, 1_000_000 + i);
        }
        // This post is unapproved and has the newest time of all, so if unapproved posts were
        // listed it would come first.
        Community.seedPost("waiting", "owner", "false", 0, 0, 0, 2_000_000);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        UserUploadFragment uploads = launcher.userUploadFragment;

        // The first page is 20 posts, from u23 down to u04 (23 - 19 = 4).
        assertTrue(Poll.untilAdvancing(() -> uploads.photos.size() == 20));
        assertEquals("u23", uploads.photos.get(0).getKey());
        assertEquals("u04", uploads.photos.get(19).getKey());
        RecyclerView list = uploads.getView().findViewById(R.id.user_upload);
        // The row's view exists only after the RecyclerView has laid it out, so the poll waits for
        // it.
        Poll.untilAdvancing(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView comments = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comments_count);
        assertEquals("23", comments.getText().toString());

        // Showing position 19, the last loaded row, triggers the next page: u03, u02 and u01 bring
        // the total to 23.
        list.scrollToPosition(19);
        assertTrue(Poll.untilAdvancing(() -> uploads.photos.size() == 23));
        assertEquals("u03", uploads.photos.get(20).getKey());
        assertEquals("u01", uploads.photos.get(22).getKey());
        for (Photo photo : uploads.photos) {
            assertTrue(!"waiting".equals(photo.getKey()));
        }
        // Once the last page has arrived the progress bar is hidden.
        assertEquals(View.GONE, uploads.progressBar.getVisibility());
    }
}
