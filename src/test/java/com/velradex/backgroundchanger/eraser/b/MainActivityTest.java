/*
 * Drives MainActivity end to end against a local hosts server and a seeded media store. setUp
 * starts the server, clears the storage path and adds a red Camera photo; open() starts the
 * activity with a photo URI and waits until the loading frame is gone, which marks the end of
 * cutting out. tile() scrolls the background grid to a position and returns a view from the bound
 * holder, while background() and centre() read the shown background and a middle pixel. The tests
 * cover the cut-out, category tiles with online downloads, the colour tab's search, gallery and
 * colour tiles, the custom downloads tab, the adjust sliders and dragging, the eraser round trip,
 * saving to the filters screen, upload mode and failures.
 */
package com.velradex.backgroundchanger.eraser.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** The background changer: the picked photo is cut out and shown over a background the user chooses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private Application app;
    private MediaStoreAlbums.Row photo;

    @Before
    public void setUp() throws Exception {
        // Started before any activity, so online tiles and downloads have a server to reach.
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the static storagePath so no folder from an earlier test is reused by the files
        // made here.
        MediaUtils.storagePath = null;
        MediaStoreAlbums.install();
        // The added row is what open() gets in most tests; the checks expect its cut-out to be red
        // at the centre.
        photo = MediaStoreAlbums.add("Camera", Color.RED);
    }

    /** What the picker's tap (MultiCallback.onAdClosed) builds; waits for the cut-out. */
    private MainActivity open(Uri uri) throws Exception {
        Intent intent = new Intent(app, MainActivity.class).putExtra("img_uri", uri.toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The loading frame turns GONE when cutting out ends, whether it worked or failed, so
        // every test starts from a settled screen.
        assertTrue(Poll.untilAdvancing(() -> main.loadingFrame.getVisibility() == View.GONE));
        return main;
    }

    private static View tile(MainActivity main, int position, int id) {
        RecyclerView grid = main.bgRecyclerView;
        // RecyclerView binds only laid-out positions, so the grid is scrolled and then given time
        // to lay out before a holder exists for a far tile.
        grid.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Fails with the position named if the tile never bound.
        assertNotNull("tile " + position + " is laid out", holder);
        return holder.itemView.findViewById(id);
    }

    private static Bitmap background(MainActivity main) {
        return ((BitmapDrawable) main.backgroundView.getDrawable()).getBitmap();
    }

    /**
     * Integer division picks the middle pixel: a 120x160 bitmap is read at (60, 80).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void cutsThePersonOutAndShowsItOverTheNatureBackgrounds() throws Exception {
        MainActivity main = open(photo.uri());
        // The HMS stand-in kept the red person and cleared the white background to exactly 0.
        Bitmap cut = main.currentBitmap;
        assertNotNull(cut);
        assertEquals(0, cut.getPixel(2, 2));
        assertEquals(Color.RED, centre(cut));
        // The edit view must sit in the image container and show the very cut-out bitmap, the same
        // instance.
        assertSame(main.imageContainer, main.editView.getParent());
        assertEquals(View.VISIBLE, main.editView.getVisibility());
        assertSame(cut, ((BitmapDrawable) main.editView.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, main.eraseIcon.getVisibility());
        // The nature grid: the bundled tiles, then the not yet downloaded online ones.
        assertEquals(2, main.currentCategory);
        // Bundled tiles come first and online tiles not yet downloaded follow, so the count is
        // their sum.
        assertEquals(BackgroundAssets.natureIcons.length + main.natureDefaults.size(), main.bgAdapter.getItemCount());
        assertTrue(main.natureDefaults.size() > 0);
    }

    @Test
    public void categoryTabsBundledAndOnlineTilesSetTheBackground() throws Exception {
        MainActivity main = open(photo.uri());
        main.findViewById(R.id.spring).performClick();
        // Spring is category 3, and its grid lists the spring drawables.
        assertEquals(3, main.currentCategory);
        assertSame(BackgroundAssets.springIcons, main.bgAdapter.bundledImages);
        int bundled = BackgroundAssets.springIcons.length;
        int online = main.springDefaults.size();
        assertEquals(bundled + online, main.bgAdapter.getItemCount());

        // Position 1 is a bundled tile, so the selected id is its drawable resource number as
        // text.
        tile(main, 1, R.id.imageview).performClick();
        assertEquals(String.valueOf(BackgroundAssets.springIcons[1]), main.selectedBgId);
        assertEquals("Spring", main.bgCategoryName);

        // The first online tile downloads its picture into the Spring folder and shows it.
        tile(main, bundled, R.id.imageview).performClick();
        // loadTask goes back to null when the download ends, and one entry in localFiles shows the
        // file was recorded.
        assertTrue(Poll.untilAdvancing(() -> main.loadTask == null && main.bgAdapter.localFiles.size() == 1));
        assertEquals(View.GONE, main.loadingFrame.getVisibility());
        File saved = new File(main.bgAdapter.localFiles.get(0));
        assertEquals(main.springFolder, saved.getParentFile());
        assertTrue(saved.length() > 0);
        // After a download the adapter's state is download_latest.
        assertEquals("download_latest", main.bgAdapter.downloadState);
        // The downloaded picture is no longer among the online tiles.
        assertEquals(online - 1, main.springDefaults.size());
        assertNotNull(background(main));
        // The downloaded file is now a tile of its own, right after the bundled ones.
        tile(main, 0, R.id.imageview).performClick();
        // Position bundled, the first one after the bundled tiles, now holds the downloaded file.
        tile(main, bundled, R.id.imageview).performClick();
        assertEquals(saved.getPath(), main.selectedBgId);
        assertEquals(main.springPath, main.bgFolderPath);
        // sameAs compares pixels, so the background shows the decoded file itself.
        assertTrue(background(main).sameAs(BitmapFactory.decodeFile(saved.getPath())));

        // The flower and galaxy tabs list the same drawables their tiles then apply.
        main.findViewById(R.id.flower).performClick();
        // Flower is category 14.
        assertEquals(14, main.currentCategory);
        assertSame(BackgroundAssets.flowersIcons, main.bgAdapter.bundledImages);
        tile(main, 0, R.id.imageview).performClick();
        assertEquals(String.valueOf(BackgroundAssets.flowersIcons[0]), main.selectedBgId);
        main.findViewById(R.id.galaxy).performClick();
        assertSame(BackgroundAssets.galaxyIcons, main.bgAdapter.bundledImages);
        tile(main, 2, R.id.imageview).performClick();
        assertEquals(String.valueOf(BackgroundAssets.galaxyIcons[2]), main.selectedBgId);
    }

    @Test
    public void colourTabWebSearchGalleryPickerAndPalette() throws Exception {
        MainActivity main = open(photo.uri());
        main.findViewById(R.id.color).performClick();
        // The colour tab turns the grid into picker tiles: 0 web search, 1 gallery, 2 colour
        // picker, and palette colours at the same index as colorPalette.
        assertTrue(main.bgAdapter.showPickerTiles);

        // Tile 0: web image search (request 102); its downloaded file becomes the background.
        tile(main, 0, R.id.card).performClick();
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(102, search.requestCode);
        // SearchActivity saves the chosen picture into the online downloads folder and returns its path.
        File online = new File(main.onlineDownloadDir, "search1.png");
        assertTrue(MediaStoreAlbums.photo("online.png", Color.BLUE).renameTo(online));
        // receiveResult runs onActivityResult with request 102 and the chosen path in onlinePath.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("onlinePath", online.getPath()));
        // The load is done once onlineLoadTask is null and imageSet is true.
        assertTrue(Poll.untilAdvancing(() -> main.onlineLoadTask == null && main.imageSet));
        assertEquals(Color.BLUE, centre(background(main)));
        assertEquals(View.VISIBLE, main.editView.getVisibility());
        // The custom tab shows, listing the new file.
        assertEquals(View.VISIBLE, main.customTab.getVisibility());
        assertEquals(View.VISIBLE, main.onlineRecyclerView.getVisibility());
        // The new file is the first path in the custom tab's list.
        assertEquals(online.getAbsolutePath(), ((MainActivity.ImageAdapter) main.onlineRecyclerView.getAdapter()).paths.get(0));

        // Tile 1: the gallery (request 101); the picked photo becomes the background.
        main.findViewById(R.id.color).performClick();
        tile(main, 1, R.id.card).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(101, gallery.requestCode);
        // Unlike the Others page tools, this picker call sets from_main to true.
        assertTrue(gallery.intent.getBooleanExtra("from_main", false));
        MediaStoreAlbums.Row green = MediaStoreAlbums.add("Camera", Color.GREEN);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("path", green.uri().toString()));
        // imageSet is already true from the search pick, so the wait is on the centre pixel
        // turning green instead.
        assertTrue(Poll.untilAdvancing(() -> main.onlineLoadTask == null && Color.GREEN == centre(background(main))));

        // Tile 2: the colour picker; its "ok" puts the chosen colour (white to start) behind the cut-out.
        tile(main, 2, R.id.card).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting without touching the picker keeps its starting colour, white.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Poll.idleFor(50);
        assertTrue(main.imageTinted);
        assertEquals(Color.WHITE, main.backgroundColor);
        // A colour background leaves no picture on the view; the colour is set as the view's
        // background instead.
        assertNull(background(main));
        assertEquals(Color.WHITE, ((ColorDrawable) main.backgroundView.getBackground()).getColor());

        // Tile 4 and on: a palette colour.
        tile(main, 4, R.id.card).performClick();
        // The palette holds colour resources, so the expected value is resolved through getColor;
        // tile 4 uses colorPalette[4].
        int pink = app.getResources().getColor(BackgroundAssets.colorPalette[4]);
        assertEquals(pink, main.backgroundColor);
        assertEquals(pink, ((ColorDrawable) main.backgroundView.getBackground()).getColor());
    }

    @Test
    public void customTabListsDownloadsNewestFirstAndATapLoadsOne() throws Exception {
        // The downloads folder is filled before the activity is built, so the custom tab is
        // already shown when the screen opens.
        File dir = new File(MediaUtils.getStoragePath(app), "Background Changer of Photos/onlineDownloads");
        dir.mkdirs();
        File older = MediaStoreAlbums.photo("older.png", Color.BLUE);
        File newer = MediaStoreAlbums.photo("newer.png", Color.GREEN);
        File olderCopy = new File(dir, "a.png");
        File newerCopy = new File(dir, "b.png");
        older.renameTo(olderCopy);
        newer.renameTo(newerCopy);
        // Fixed timestamps set the order whatever the file system's timing: b.png is newer and
        // must be listed first.
        olderCopy.setLastModified(1_000_000L);
        newerCopy.setLastModified(2_000_000L);
        MainActivity main = open(photo.uri());
        assertEquals(View.VISIBLE, main.customTab.getVisibility());
        main.customTab.performClick();
        Poll.idleFor(50);
        RecyclerView grid = main.onlineRecyclerView;
        assertEquals(View.VISIBLE, grid.getVisibility());
        MainActivity.ImageAdapter adapter = (MainActivity.ImageAdapter) grid.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(newerCopy.getPath(), adapter.paths.get(0));
        // Position 1 is the older blue file; a blue background proves the tap loads the tapped
        // path, not the first one.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        assertTrue(Poll.untilAdvancing(() -> main.onlineLoadTask == null && main.imageSet));
        assertEquals(Color.BLUE, centre(background(main)));
    }

    @Test
    public void adjustSlidersFilterTheCutOutAndTouchesMoveIt() throws Exception {
        MainActivity main = open(photo.uri());
        main.effectsIcon.performClick();
        assertEquals(View.VISIBLE, main.editLayout.getVisibility());
        assertNull(main.editView.getColorFilter());

        // Drag the brightness slider to its right end.
        TwoLineSeekBar brightness = main.findViewById(R.id.brightness_seekBar);
        // The seek bar must be laid out, or the touch points below, worked out from its size,
        // would fall outside it.
        assertTrue(brightness.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        float y = brightness.getHeight() / 2f;
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, brightness.getWidth() / 2f, y, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, brightness.getWidth() - 1f, y, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, brightness.getWidth() - 1f, y, 0));
        // The label shows the value divided by 10 and truncated: a value of 57.3 shows as 5.
        assertEquals(String.valueOf((int) (brightness.getValue() / 10f)), main.brightnessValue.getText().toString());
        assertTrue(brightness.getValue() > 0.1f);
        // The filter may be applied after queued work, so the test polls for it.
        assertTrue(Poll.untilAdvancing(() -> main.editView.getColorFilter() != null));

        // Back closes the panel and keeps the screen.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.editLayout.getVisibility());
        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());
        assertFalse(main.isFinishing());

        // A one-finger drag on the cut-out moves it.
        Matrix before = new Matrix(main.editView.getImageMatrix());
        float x0 = main.editView.getWidth() / 2f;
        float y0 = main.editView.getHeight() / 2f;
        main.editView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        main.editView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x0 + 30, y0 + 20, 0));
        main.editView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x0 + 30, y0 + 20, 0));
        float[] moved = new float[9];
        main.editView.getImageMatrix().getValues(moved);
        float[] start = new float[9];
        before.getValues(start);
        // A one-finger drag of (30, 20) must shift the translation by the same amount, within half
        // a pixel.
        assertEquals(start[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.5f);
        assertEquals(start[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5f);
    }

    @Test
    public void eraseOpensTheEraserWithTheCutOutAndTakesBackItsFile() throws Exception {
        MainActivity main = open(photo.uri());
        main.findViewById(R.id.erase_linear).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(100, erase.requestCode);
        // The cut-out is handed to the eraser through the static pendingBitmap, as the same
        // instance.
        assertSame(main.currentBitmap, EraseActivity.pendingBitmap);
        // bb_width and bb_height carry the size the eraser must save back at.
        assertEquals(main.currentBitmap.getWidth(), erase.intent.getIntExtra("bb_width", 0));
        assertEquals(main.currentBitmap.getHeight(), erase.intent.getIntExtra("bb_height", 0));

        File erased = MediaStoreAlbums.photo("erased.png", Color.BLUE);
        // A cancelled eraser changes nothing.
        Bitmap cut = main.currentBitmap;
        shadowOf(main).receiveResult(erase.intent, Activity.RESULT_CANCELED, new Intent().putExtra("erase_path", erased.getPath()));
        // RESULT_CANCELED leaves currentBitmap untouched even though an erase_path was supplied.
        assertSame(cut, main.currentBitmap);
        shadowOf(main).receiveResult(erase.intent, Activity.RESULT_OK, new Intent().putExtra("erase_path", erased.getPath()));
        // On RESULT_OK the file at erase_path becomes the new currentBitmap and is shown on the
        // edit view.
        assertEquals(Color.BLUE, centre(main.currentBitmap));
        assertSame(main.currentBitmap, ((BitmapDrawable) main.editView.getDrawable()).getBitmap());
    }

    @Test
    public void doneSavesTheCanvasAndOpensFiltersWithIt() throws Exception {
        MainActivity main = open(photo.uri());
        // Tile 3 of the nature grid is a bundled picture, so the saved data names natureIcons[3].
        tile(main, 3, R.id.imageview).performClick();
        main.findViewById(R.id.done_linear).performClick();
        // The capture is saved before the filters screen is started, so the test waits for the
        // started intent.
        assertTrue(Poll.untilAdvancing(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("saved_image_path"));
        assertTrue(saved.length() > 0);
        assertEquals("savedImage.jpg", saved.getName());
        // The capture holds the cut-out person in the middle of the canvas.
        assertEquals(Color.RED, centre(BitmapFactory.decodeFile(saved.getPath())));
        UserData data = next.getParcelableExtra("user_data");
        // The frame type is the category name, here the nature grid shown at start.
        assertEquals("Nature", data.getFrameType());
        assertEquals(String.valueOf(BackgroundAssets.natureIcons[3]), data.getBackgroundPath());
        // The tools hidden for the capture are back.
        assertEquals(View.VISIBLE, main.eraseIcon.getVisibility());
    }

    /** Done, as a tap: the saved capture that the next screen is opened with. */
    private static Bitmap save(MainActivity main) throws Exception {
        // Clears intents from earlier saves so the wait below sees only this save's intent.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.done_linear).performClick();
        assertTrue(Poll.untilAdvancing(() -> shadowOf(main).peekNextStartedActivity() != null));
        return BitmapFactory.decodeFile(shadowOf(main).getNextStartedActivity().getStringExtra("saved_image_path"));
    }

    /** The background picked last, not the container's starting nature picture, lies around the cut-out in the save. */
    @Test
    public void theColourAndThenTheGalleryPhotoPickedShowAroundTheCutOutInTheSave() throws Exception {
        MainActivity main = open(photo.uri());
        main.findViewById(R.id.color).performClick();
        tile(main, 4, R.id.card).performClick();
        int pink = app.getResources().getColor(BackgroundAssets.colorPalette[4]);
        Bitmap saved = save(main);
        assertEquals(Color.RED, centre(saved));
        // A corner pixel outside the cut-out shows the pink colour in the save.
        assertEquals(pink, saved.getPixel(2, 2));

        // A gallery photo that is all green.
        MediaStoreAlbums.Row garden = MediaStoreAlbums.add("Camera", Color.GREEN);
        Bitmap green = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The row's file is rewritten as an all-green 120x160 PNG, so every background pixel of
        // the save must be green.
        try (FileOutputStream out = new FileOutputStream(garden.file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tile(main, 1, R.id.card).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("path", garden.uri().toString()));
        assertTrue(Poll.untilAdvancing(() -> main.onlineLoadTask == null && main.imageSet));
        saved = save(main);
        assertEquals(Color.RED, centre(saved));
        assertEquals(Color.GREEN, saved.getPixel(2, 2));
        // Both opposite corners are green, so the photo covers the whole capture and no earlier
        // background shows at the edges.
        assertEquals(Color.GREEN, saved.getPixel(saved.getWidth() - 3, saved.getHeight() - 3));
    }

    @Test
    public void uploadModeKeepsOnlyChangeBackgroundWhichPicksFromTheGallery() throws Exception {
        // The picker's user-upload + bg_changer route (MainLaunchCallback) for a shared photo with a gallery background.
        UserData shared = new UserData();
        // This frame type with a gallery background set to yes selects upload mode, leaving only
        // the change-background control.
        shared.setFrameType("Auto Background Changer");
        shared.setGalleryBackground("yes");
        Intent intent = new Intent(app, MainActivity.class).putExtra("img_uri", photo.uri().toString())
                .putExtra("user_upload", true).putExtra("user_data", shared);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(Poll.untilAdvancing(() -> main.loadingFrame.getVisibility() == View.GONE));
        assertEquals(Color.RED, centre(main.currentBitmap));
        // Upload mode hides the erase control and the background grid.
        assertEquals(View.GONE, main.eraseIcon.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bg_constraint).getVisibility());
        assertEquals(View.VISIBLE, main.changeBgLayout.getVisibility());

        main.changeBgLayout.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(101, gallery.requestCode);
        // The upload mode's single control opens the same gallery picker, request 101, as the
        // colour tab's tile 1.
        assertTrue(gallery.intent.getBooleanExtra("from_main", false));
        MediaStoreAlbums.Row green = MediaStoreAlbums.add("Camera", Color.GREEN);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("path", green.uri().toString()));
        assertTrue(Poll.untilAdvancing(() -> main.onlineLoadTask == null && main.imageSet));
        assertEquals(Color.GREEN, centre(background(main)));
    }

    @Test
    public void failuresHideTheLoadingFrameOrToast() throws Exception {
        // A photo that cannot be decoded: segmentation fails, the loading frame still goes away.
        Intent intent = new Intent(app, MainActivity.class).putExtra("img_uri",
                Uri.fromFile(new File(app.getCacheDir(), "missing.png")).toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(Poll.untilAdvancing(() -> main.loadingFrame.getVisibility() == View.GONE));
        // The toast shown when cutting out fails has the text Fail.
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
        // Nothing to erase.
        main.eraseIcon.performClick();
        assertEquals("No Picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
