package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** PhotoClubActivity: the picked photos cut out and laid over a background, categories, save -> share; a post's effect into it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoClubActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        MediaUtils.storagePath = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    @After
    public void tearDown() {
        MediaUtils.originalBitmap = null;
        MediaUtils.maskBitmap = null;
    }

    /** A person-like block on a plain backdrop, as the picker decodes a photo. */
    private static Bitmap photo(int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    private static PhotoClubActivity start() {
        MediaUtils.originalBitmap = photo(0xFFCC3333, 40, 40, 80, 120);
        MediaUtils.maskBitmap = photo(0xFF33CC33, 10, 20, 60, 50);
        // As PhotoTaskHandler starts it after a two-photo pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClubActivity.class)
                .putExtra("count", 2).putExtra("no_of_frames", MediaUtils.FrameMode.TWO_FRAMES);
        return Robolectric.buildActivity(PhotoClubActivity.class, intent).setup().get();
    }

    private static RecyclerView springGrid(PhotoClubActivity club) throws InterruptedException {
        club.findViewById(R.id.bg).performClick();
        club.findViewById(R.id.spring).performClick();
        Poll.idleFor(100);
        RecyclerView grid = club.bgRecycler;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 1000);
        return grid;
    }

    @Test
    public void aRemoteBackgroundDownloadsTheTappedOne() throws Exception {
        PhotoClubActivity club = start();
        assertTrue(Poll.untilAdvancing(() -> club.loadingFrame.getVisibility() == View.GONE && club.textLayout.getChildCount() == 3));
        RecyclerView grid = springGrid(club);
        // No spring file is stored yet: position 5 is the first remote background.
        String url = club.springDefaults.get(0);
        Poll.untilAdvancing(() -> grid.findViewHolderForAdapterPosition(5) != null);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imageview).performClick();
        String name = url.substring(url.lastIndexOf('/'));
        assertTrue(Poll.untilAdvancing(() -> club.selectedPath != null && club.selectedPath.endsWith(name)
                && new java.io.File(club.selectedPath).length() > 0));
        assertTrue(club.selectedPath.startsWith(club.springPath));
    }

    @Test
    public void cutsOutTwoPhotosOverABackgroundAndSharesTheSavedImage() throws Exception {
        PhotoClubActivity club = start();

        // Each photo is segmented, trimmed to its foreground (trimTransparent leaves out the last
        // column and row of the box) and added as an overlay.
        assertTrue(Poll.untilAdvancing(() -> club.photo1View.getVisibility() == View.INVISIBLE && club.photo2View.getVisibility() == View.INVISIBLE));
        assertEquals(39, MediaUtils.originalBitmap.getWidth());
        assertEquals(79, MediaUtils.originalBitmap.getHeight());
        assertEquals(49, MediaUtils.maskBitmap.getWidth());
        assertEquals(29, MediaUtils.maskBitmap.getHeight());
        assertEquals(3, club.textLayout.getChildCount());
        assertTrue(Poll.untilAdvancing(() -> club.loadingFrame.getVisibility() == View.GONE));
        assertNotNull(club.backgroundView.getDrawable());

        // Background tab, another category, one of its backgrounds.
        String natureFirst = club.selectedPath;
        RecyclerView grid = springGrid(club);
        assertEquals(1, club.panelState);
        assertTrue(grid.getAdapter().getItemCount() >= 5);
        Poll.untilAdvancing(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        Poll.idleFor(200);
        assertNotEquals(natureFirst, club.selectedPath);
        assertEquals("Spring", club.categoryName);

        // Save: the layout is captured and stored, then (no ad fills) the share screen opens.
        club.saveButton.performClick();
        Intent[] next = new Intent[1];
        assertTrue(Poll.untilAdvancing(() -> (next[0] = shadowOf(club).getNextStartedActivity()) != null));
        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        Media media = next[0].getParcelableExtra("media_object");
        assertNotNull(media.path);
        UserData data = next[0].getParcelableExtra("user_data");
        assertEquals("PhotoClub", data.getEffectType());
        assertEquals(2, data.getGalleryImageCount());
        assertEquals(club.selectedPath, data.getBackgroundPath());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aPostsEffectDownloadsItsBackgroundAndOpensPhotoClubWithIt() throws Exception {
        Community.clear();
        String root = MediaUtils.getStoragePath(RuntimeEnvironment.getApplication()) + "/Background Changer of Photos/.Spring";
        Map<String, Object> post = Community.post("club", "owner", "true", 1, 0, 0, 1_000_001);
        post.put("effectType", "PhotoClub");
        post.put("frameType", "Backgrounds");
        post.put("backgroundPath", root + "/spring7.png");
        post.put("backgroundRootPath", root);
        Community.put("users", "club", post);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        RecyclerView feed = launcher.trendingFragment.getView().findViewById(R.id.user_upload);
        assertTrue(Poll.untilAdvancing(() -> feed.findViewHolderForAdapterPosition(0) != null));
        shadowOf(launcher).clearNextStartedActivities();

        // "Use this effect": the post's background is downloaded to its path, then the picker opens for PhotoClub.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liked_item_image).performClick();
        Intent[] picker = new Intent[1];
        assertTrue(Poll.untilAdvancing(() -> (picker[0] = shadowOf(launcher).getNextStartedActivity()) != null));
        assertEquals(PhotoSelectionActivity.class.getName(), picker[0].getComponent().getClassName());
        assertTrue(picker[0].getBooleanExtra("photo_club", false));
        assertTrue(picker[0].getBooleanExtra("user_upload", false));
        UserData data = picker[0].getParcelableExtra("user_data");
        assertEquals(root + "/spring7.png", data.getBackgroundPath());
        assertTrue(new File(root, "spring7.png").length() > 0);

        // After the pick, PhotoClub opens on that background with the post's settings.
        MediaUtils.originalBitmap = photo(0xFFCC3333, 40, 40, 80, 120);
        MediaUtils.maskBitmap = photo(0xFF33CC33, 10, 20, 60, 50);
        Bundle extras = new Bundle();
        extras.putParcelable("user_data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClubActivity.class)
                .putExtra("count", 2).putExtra("user_upload", true).putExtras(extras);
        PhotoClubActivity club = Robolectric.buildActivity(PhotoClubActivity.class, intent).setup().get();
        assertTrue(Poll.untilAdvancing(() -> club.textLayout.getChildCount() == 3));
        assertEquals(root + "/spring7.png", club.selectedPath);
        assertEquals("PhotoClub", club.screenName);
        assertTrue(club.backgroundView.getDrawable() instanceof BitmapDrawable);
    }
}
