/*
 * Robolectric tests of PhotoSelectionActivity backed by MediaStoreAlbums. setUp adds three Camera
 * photos (red, blue, green) and then one Download photo (magenta), so the Download photo is the
 * newest. Each test opens the picker with a caller's extras, grants storage either through open or
 * through the permission callback, and waits for the selection manager's adapters. It then taps
 * real view holders through item and tapPhoto and checks the started Intent or the finishing
 * result. Some tests switch to the Camera album first so they have three photos to tap.
 */
package com.velradex.backgroundchanger.eraser.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.photos.GallerySelectionManager;
import com.velradex.backgroundchanger.eraser.Poll;

/** The photo picker: albums and photos from MediaStore after the storage grant, routed by the caller's flags. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectionActivityTest {

    /**
     * Includes READ_MEDIA_IMAGES, which the first test shows the picker requests first, together
     * with the older storage pair.
     */
    private static final String[] STORAGE = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private Application app;
    /**
     * Kept so assertions can compare URIs; camera3 is the newest Camera photo and download is the
     * newest overall.
     */
    private MediaStoreAlbums.Row camera1;
    private MediaStoreAlbums.Row camera2;
    private MediaStoreAlbums.Row camera3;
    private MediaStoreAlbums.Row download;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // install must come before the adds, because it clears ROWS so ids restart at 1 (camera1
        // gets 1 and download gets 4).
        MediaStoreAlbums.install();
        camera1 = MediaStoreAlbums.add("Camera", Color.RED);
        camera2 = MediaStoreAlbums.add("Camera", Color.BLUE);
        camera3 = MediaStoreAlbums.add("Camera", Color.GREEN);
        download = MediaStoreAlbums.add("Download", Color.MAGENTA);
    }

    private Intent picker() {
        return new Intent(app, PhotoSelectionActivity.class);
    }

    /** Starts the picker with storage already granted and waits for the album scan to fill the grid. */
    private PhotoSelectionActivity open(Intent intent) throws Exception {
        // Granted before the activity is built, unlike the first test, which grants after creation
        // and delivers the permission result by hand.
        shadowOf(app).grantPermissions(STORAGE);
        PhotoSelectionActivity picker = Robolectric.buildActivity(PhotoSelectionActivity.class, intent).setup().get();
        // All three adapters must exist before a test taps anything; if the poll fails, the test
        // fails here rather than with a null dereference later.
        assertTrue(Poll.untilAdvancing(() -> picker.selectionManager != null && picker.selectionManager.imageAdapter != null
                && picker.selectionManager.selectedAdapter != null));
        return picker;
    }

    private static View item(RecyclerView list, int position, int id) {
        // RecyclerView only has holders for laid-out positions, so the target is scrolled into
        // view and the looper idled for 50 ms before lookup; a null holder fails with the position
        // in the message.
        list.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " is laid out", holder);
        return holder.itemView.findViewById(id);
    }

    private static void tapPhoto(PhotoSelectionActivity picker, int position) {
        // Positions index the shown album's photos newest first, so position 1 in Camera is
        // camera2 and position 0 in Download is download.
        item(picker.selectionManager.selectedList, position, R.id.grid_relative).performClick();
        Poll.idleFor(50);
    }

    @Test
    public void afterTheGrantShowsAlbumsAndOpensTheEditorWithTheTappedPhoto() throws Exception {
        // Launcher's first card: the plain picker.
        PhotoSelectionActivity picker = Robolectric.buildActivity(PhotoSelectionActivity.class,
                picker().putExtra("from_main", false)).setup().get();
        // With no grant, the picker asks for READ_MEDIA_IMAGES and has no selection manager yet.
        assertEquals("android.permission.READ_MEDIA_IMAGES", shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(picker.selectionManager);
        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric records the request without answering it, so the grant is made through the
        // shadow and the callback is called directly.
        picker.onRequestPermissionsResult(33, new String[]{"android.permission.READ_MEDIA_IMAGES"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(Poll.untilAdvancing(() -> picker.selectionManager != null && picker.selectionManager.imageAdapter != null));
        GallerySelectionManager manager = picker.selectionManager;

        // Two albums, the newest photo's album first; the grid shows the first album, newest first.
        assertEquals(2, manager.albumAdapter.getItemCount());
        // Download comes first because its photo has the highest id (4) and query returns rows
        // newest first; the grid therefore opens on Download's single photo.
        assertEquals("Download", manager.albums.get(0).albumName);
        assertEquals(Arrays.asList(download.uri()), manager.imageAdapter.imageUris);
        // bottomLayout stays hidden for this single-pick caller; the collage test shows it
        // visible.
        assertEquals(View.GONE, picker.bottomLayout.getVisibility());

        // Tapping the Camera album shows its three photos.
        item(manager.recyclerList, 1, R.id.card).performClick();
        assertTrue(Poll.untilAdvancing(() -> manager.imageAdapter.getItemCount() == 3));
        // Newest first within the album: ids 3, 2, 1.
        assertEquals(Arrays.asList(camera3.uri(), camera2.uri(), camera1.uri()), manager.imageAdapter.imageUris);
        // The selected flag moves to the tapped album at index 1.
        assertTrue(manager.albums.get(1).selected);

        tapPhoto(picker, 1);
        // getNextStartedActivity consumes the recorded intent, so each started activity can be
        // read only once.
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(camera2.uri().toString(), next.getStringExtra("img_uri"));
    }

    @Test
    public void fromMainReturnsThePickedPhotoToTheCaller() throws Exception {
        // MainActivity's colour tab, gallery tile (request 101).
        PhotoSelectionActivity picker = open(picker().putExtra("from_main", true));
        // A volume key leaves the picker open; only Back closes it.
        picker.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(picker.isFinishing());
        // Position 0 of the first album is download, the only Download photo.
        tapPhoto(picker, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The same URI comes back three ways: as strings under path and image_uri, and as a Uri
        // under uri.
        assertEquals(download.uri().toString(), result.getStringExtra("path"));
        assertEquals(download.uri().toString(), result.getStringExtra("image_uri"));
        assertEquals(download.uri(), result.getParcelableExtra("uri"));
    }

    @Test
    public void callerFlagsRouteTheTapToTheirEditors() throws Exception {
        // Others' echo card.
        PhotoSelectionActivity echo = open(picker().putExtra("from_main", false).putExtra("from_echo", true));
        tapPhoto(echo, 0);
        Intent next = shadowOf(echo).getNextStartedActivity();
        assertEquals(EchoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(download.uri().toString(), next.getStringExtra("img_uri"));

        // Others' PIP card: the square crop screen, for request 203.
        PhotoSelectionActivity pip = open(picker().putExtra("from_main", false).putExtra("from_pip", true));
        tapPhoto(pip, 0);
        // PIP starts its screen for a result, so the intent is read from the for-result queue
        // rather than from getNextStartedActivity.
        ShadowActivity.IntentForResult crop = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        // The crop source travels inside a nested bundle, not as a top-level extra.
        assertEquals(download.uri(), crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE"));

        // OnlineFramesActivity's frame choice: the frame editor for request 10000; its "new frame" flag goes back.
        PhotoSelectionActivity frames = open(picker().putExtra("current", 2).putExtra("position", 3));
        tapPhoto(frames, 0);
        ShadowActivity.IntentForResult edit = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(FramesActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(10000, edit.requestCode);
        assertEquals(2, edit.intent.getIntExtra("current", 0));
        assertEquals(3, edit.intent.getIntExtra("position", 0));
        // Simulates FramesActivity returning OK; the picker must pass the newFrameDownloaded flag
        // on as its own result.
        shadowOf(frames).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("newFrameDownloaded", true));
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertTrue(shadowOf(frames).getResultIntent().getBooleanExtra("newFrameDownloaded", false));
    }

    @Test
    public void presetsAndSeasonalFramesGetTheirOwnRoutes() throws Exception {
        // FrameDownloader's "Background Changer" preset: the editor in upload mode with the preset's data.
        UserData preset = new UserData();
        preset.setFrameType("Presets");
        preset.setEffectType("Background Changer");
        // user_upload with bg_changer sends the photo to MainActivity and carries user_data along.
        PhotoSelectionActivity bgChanger = open(picker().putExtra("user_upload", true).putExtra("from_main", false)
                .putExtra("bg_changer", true).putExtra("user_data", preset));
        tapPhoto(bgChanger, 0);
        Intent next = shadowOf(bgChanger).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(download.uri().toString(), next.getStringExtra("img_uri"));
        assertTrue(next.getBooleanExtra("user_upload", false));
        assertEquals("Background Changer", ((UserData) next.getParcelableExtra("user_data")).getEffectType());

        // A frame preset (no category flag): the frame editor.
        preset.setEffectType("foreground_background");
        // Only user_upload and user_data are set; with no bg_changer flag, the photo goes to
        // FramesActivity.
        PhotoSelectionActivity frames = open(picker().putExtra("user_upload", true).putExtra("user_data", preset));
        tapPhoto(frames, 0);
        next = shadowOf(frames).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("user_upload", false));

        // A seasonal frame's photo (request 115): only the path comes back.
        PhotoSelectionActivity seasonal = open(picker().putExtra("from_seasonal", true));
        tapPhoto(seasonal, 0);
        assertTrue(seasonal.isFinishing());
        Intent result = shadowOf(seasonal).getResultIntent();
        assertEquals(download.uri().toString(), result.getStringExtra("path"));
        // Unlike the from_main result, image_uri is absent.
        assertNull(result.getStringExtra("image_uri"));
    }

    @Test
    public void collagePicksAndRemovesAndDoneOpensTheCollageEditor() throws Exception {
        // Launcher's collage card.
        PhotoSelectionActivity picker = open(picker().putExtra("from_main", false).putExtra("collage", true));
        GallerySelectionManager manager = picker.selectionManager;
        // Collage mode shows bottomLayout, which the first test shows hidden for the single-pick
        // caller.
        assertEquals(View.VISIBLE, picker.bottomLayout.getVisibility());
        item(manager.recyclerList, 1, R.id.card).performClick();
        assertTrue(Poll.untilAdvancing(() -> manager.imageAdapter.getItemCount() == 3));

        // Done with nothing picked only asks for images.
        picker.findViewById(R.id.imageDone1).performClick();
        assertEquals("Please select images", ShadowToast.getTextOfLatestToast());

        // Picks positions 0, 1 and 2, which are camera3, camera2 and camera1 in that order.
        for (int i = 0; i < 3; i++) {
            tapPhoto(picker, i);
        }
        assertEquals("3 Photos are selected.", picker.photoCounter.getText().toString());

        // Remove the first one from the selected strip.
        item(manager.horizontalList, 0, R.id.remove).performClick();
        Poll.idleFor(50);
        assertEquals(Arrays.asList(camera2.uri(), camera1.uri()), manager.selectedAdapter.selectedUris);
        assertEquals("2 Photos are selected.", picker.photoCounter.getText().toString());

        picker.findViewById(R.id.imageDone1).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoCollageEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new ArrayList<>(Arrays.asList(camera2.uri().toString(), camera1.uri().toString())),
                next.getStringArrayListExtra("selected_list"));
        // Two remaining picks give TWO_FRAMES.
        assertEquals(MediaUtils.FrameMode.TWO_FRAMES, next.getSerializableExtra("no_of_frames"));
        assertTrue(next.getBooleanExtra("home", false));
    }

    @Test
    public void photoClubDoneDecodesThePicksAndOpensPhotoClub() throws Exception {
        // Others' photo-club card.
        PhotoSelectionActivity picker = open(picker().putExtra("from_main", false).putExtra("photo_club", true));
        GallerySelectionManager manager = picker.selectionManager;
        item(manager.recyclerList, 1, R.id.card).performClick();
        assertTrue(Poll.untilAdvancing(() -> manager.imageAdapter.getItemCount() == 3));
        // One photo is below the minimum of two.
        tapPhoto(picker, 0);
        picker.findViewById(R.id.imageDone1).performClick();
        assertEquals("Minimum 2 images must be present.", ShadowToast.getTextOfLatestToast());

        // The photo-club cap without user data is 4.
        tapPhoto(picker, 1);
        tapPhoto(picker, 2);
        tapPhoto(picker, 0);
        tapPhoto(picker, 1);
        assertEquals(4, manager.selectedAdapter.getItemCount());
        assertEquals("Maximum 4 photos can be selected.", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.imageDone1).performClick();
        // The start is polled for rather than read at once, because Done decodes the picks before
        // starting PhotoClubActivity.
        assertTrue(Poll.untilAdvancing(() -> shadowOf(picker).peekNextStartedActivity() != null));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PhotoClubActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("count", 0));
        assertEquals(MediaUtils.FrameMode.FOUR_FRAMES, next.getSerializableExtra("no_of_frames"));
        // The picks were decoded into the shared slots in pick order (the grid is newest first: green, blue, red).
        assertEquals(Color.GREEN, MediaUtils.originalBitmap.getPixel(60, 90));
        // Pixel (60,90) lies inside each photo's rectangle, so it shows that photo's colour: pick
        // 1 fills originalBitmap, pick 2 maskBitmap, pick 3 resultBitmap, and pick 4 (green again)
        // backgroundBitmap.
        assertEquals(Color.BLUE, MediaUtils.maskBitmap.getPixel(60, 90));
        assertEquals(Color.RED, MediaUtils.resultBitmap.getPixel(60, 90));
        assertEquals(Color.GREEN, MediaUtils.backgroundBitmap.getPixel(60, 90));
    }
}
