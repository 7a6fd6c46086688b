/*
 * Tests PhotoCollageEditActivity opened with the Intent the picker's done button builds: three
 * photo Uris under selected_list and THREE_FRAMES. Each test opens the editor and waits in
 * settle() until the layout fragment has a view, then works the tabs through clicks and synthetic
 * touches. Those tabs include border, background, layout, filter, adjust, text, stickers and
 * frames. Checks read the fragment's CurvedImageView cells, found by walking the view tree with
 * cells(). For saves, they read the image written through MediaStoreFake, located via the
 * media_object the share Intent carries. Helpers such as replaceSecondCellWithGreen,
 * pickColourTile and save chain several steps and are reused across tests.
 */
package com.velradex.backgroundchanger.eraser.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.CurvedImageView;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.background.MediaUtils;
import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;

/** The collage editor, opened by the picker's done button with selected_list and no_of_frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCollageEditActivityTest {


    /**
     * A depth-first walk in child order that collects every CurvedImageView without looking inside
     * one. Tests treat index 0 as the first cell and index 1 as the second.
     */
    static void cells(View root, List<CurvedImageView> out) {
        if (root instanceof CurvedImageView) {
            out.add((CurvedImageView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                cells(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    // The Intent GallerySelectionManager.DoneClickListener builds for a photo collage of three.
    static PhotoCollageEditActivity open() throws Exception {
        // Opens with the default intent, whose first photo is red and blue, and waits until the
        // cells are ready.
        return settle(Robolectric.buildActivity(PhotoCollageEditActivity.class, collageIntent()).setup().get());
    }

    static Intent collageIntent() throws Exception {
        return collageIntent(android.graphics.Color.RED);
    }

    /**
     * With RED, the first photo is red on the left and blue on the right; any other colour fills
     * both halves. For example, GREEN gives an all-green 200 x 300 first photo and 0xFF7F7F7F an
     * all-grey one, written losslessly as PNG.
     */
    static Intent collageIntent(int firstColour) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> selected = new ArrayList<>();
        selected.add(Uri.fromFile(Images.photo(app.getCacheDir(), "c1.png", 200, 300, firstColour,
                firstColour == android.graphics.Color.RED ? android.graphics.Color.BLUE : firstColour)).toString());
        // The second and third photos are red and blue JPEGs in landscape and square shapes.
        selected.add(Uri.fromFile(Images.photo(app.getCacheDir(), "c2.jpg", 300, 200)).toString());
        selected.add(Uri.fromFile(Images.photo(app.getCacheDir(), "c3.jpg", 250, 250)).toString());
        Intent intent = new Intent(app, PhotoCollageEditActivity.class);
        intent.putExtra("home", true);
        intent.putStringArrayListExtra("selected_list", selected);
        intent.putExtra("no_of_frames", MediaUtils.FrameMode.THREE_FRAMES);
        intent.setFlags(335544320);
        return intent;
    }

    /**
     * The photos load off the main thread before the layout fragment is shown. The extra 500 ms
     * lets the cells receive their drawables before tests read them.
     */
    static PhotoCollageEditActivity settle(PhotoCollageEditActivity collage) throws Exception {
        assertTrue("the photos load off the main thread, then the layout fragment shows them",
                Poll.until(() -> collage.collageFragment != null && collage.collageFragment.getView() != null));
        Poll.idleFor(500);
        return collage;
    }

    @Test
    public void selectedPhotosShowInTheCells() throws Exception {
        PhotoCollageEditActivity collage = open();
        List<CurvedImageView> found = new ArrayList<>();
        cells(collage.collageFragment.getView(), found);
        // Only shown cells with a drawable are counted, so cells in the tree that are hidden do
        // not count.
        int filled = 0;
        for (CurvedImageView cell : found) {
            if (cell.isShown() && cell.getDrawable() != null) {
                filled++;
            }
        }
        System.out.println("CELLS " + found.size() + " filled " + filled);
        assertEquals(3, filled);
    }

    // The save button, then the share screen's Intent.
    static Intent save(PhotoCollageEditActivity collage) throws Exception {
        // Polls up to 200 rounds, each with 20 ms of looper time and 20 ms of real sleep, so a
        // background save thread also gets wall-clock time (about 8 s at most).
        collage.findViewById(R.id.collage_save).performClick();
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Poll.idleFor(20);
            Thread.sleep(20);
            share = shadowOf(collage).getNextStartedActivity();
        }
        assertNotNull(share);
        return share;
    }

    @Test
    public void saveOpensShareWithCollageUserData() throws Exception {
        // Installed before the activity opens, so the save lands in the fake and the insert can be
        // counted.
        MediaStoreFake media = MediaStoreFake.install();
        PhotoCollageEditActivity collage = open();
        Intent share = save(collage);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        UserData data = share.getParcelableExtra("user_data");
        // The share screen's UserData names the effect "Collage".
        assertEquals("Collage", data.getEffectType());
        assertNotNull(share.getParcelableExtra("media_object"));
        assertEquals(1, media.inserted);
    }

    @Test
    public void stickerButtonOpensStickersAndResultAddsSticker() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_add_sticker).performClick();
        Poll.idleFor(100);
        ShadowActivity.IntentForResult req = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), req.intent.getComponent().getClassName());
        // Stickers use request code 1000, as in the filters screen.
        assertEquals(1000, req.requestCode);
        ViewGroup layer = collage.findViewById(R.id.collage_sticker_layout);
        int before = layer.getChildCount();
        shadowOf(collage).receiveResult(req.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("fromWhichTab", "stickerTab").putExtra("clickPosition", 5).putExtra("path", ""));
        Poll.idleFor(100);
        assertEquals(before + 1, layer.getChildCount());
    }

    /**
     * Builds one event with pointer ids 0 and 1 at x0 and x1 on the same y, which is what a
     * two-finger gesture looks like to the view.
     */
    static MotionEvent twoFingers(long t, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsCellAboutTheFingersMidpoint() throws Exception {
        PhotoCollageEditActivity collage = open();
        List<CurvedImageView> found = new ArrayList<>();
        cells(collage.collageFragment.getView(), found);
        CurvedImageView cell = found.get(0);
        long t = android.os.SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        Matrix start = new Matrix(cell.getImageMatrix());
        // The second finger goes down at x 60 with the first at x 20; the pointer index 1 is
        // shifted into the action, and the fingers are 40 apart.
        cell.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 60, 40));
        // The fingers move to x 0 and 80: 80 apart, twice the start distance, and the midpoint is
        // still x 40.
        cell.dispatchTouchEvent(twoFingers(t + 10, MotionEvent.ACTION_MOVE, 0, 80, 40));
        Matrix zoomed = cell.getImageMatrix();
        // Doubled finger distance: the image doubles, and the point under the fingers' midpoint (40, 40) stays put.
        float[] values = new float[9];
        zoomed.getValues(values);
        float[] startValues = new float[9];
        start.getValues(startValues);
        assertEquals(2f * startValues[Matrix.MSCALE_X], values[Matrix.MSCALE_X], 0.01f);
        Matrix inverse = new Matrix();
        start.invert(inverse);
        // Maps view point (40, 40) back to image coordinates with the starting matrix, then
        // forward with the zoomed one; a zoom about the midpoint returns it to (40, 40).
        float[] point = {40, 40};
        inverse.mapPoints(point);
        zoomed.mapPoints(point);
        assertEquals(40f, point[0], 0.5f);
        assertEquals(40f, point[1], 0.5f);
    }

    /**
     * Samples at a quarter of the bitmap's width and half its height, inside the left half of the
     * two-colour photos, so a default first cell reads red.
     */
    static int centrePixel(CurvedImageView cell) {
        android.graphics.Bitmap bmp = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        return bmp.getPixel(bmp.getWidth() / 4, bmp.getHeight() / 2);
    }

    static Intent picked(Uri uri) {
        // The picker's from_main result: uri, image_uri, path.
        return new Intent().putExtra("uri", uri).putExtra("image_uri", uri.toString()).putExtra("path", uri.toString());
    }

    // Taps cell 2, presses replace and answers the picker with a green photo; waits for cell 2 to turn green.
    static void replaceSecondCellWithGreen(PhotoCollageEditActivity collage) throws Exception {
        // The cells are collected again because earlier steps may have rebuilt the fragment's
        // views.
        List<CurvedImageView> found = new ArrayList<>();
        cells(collage.collageFragment.getView(), found);
        long t = android.os.SystemClock.uptimeMillis();
        // A down then an up 50 ms later at (10, 10) is the tap that selects the cell; the 400 ms
        // idle lets the selection take effect.
        found.get(1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        found.get(1).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Poll.idleFor(400);

        collage.findViewById(R.id.collage_replace_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity.class.getName(),
                pick.intent.getComponent().getClassName());
        // Replace asks the picker with request code 2001 and from_main set.
        assertEquals(2001, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("from_main", false));
        Uri green = Uri.fromFile(Images.photo(RuntimeEnvironment.getApplication().getCacheDir(), "green.png", 150, 150,
                android.graphics.Color.GREEN, android.graphics.Color.GREEN));
        shadowOf(collage).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked(green));
        // The cell list is rebuilt on every poll, since the replaced cell's view can change. The
        // green photo is lossless PNG in one colour, so an exact GREEN match is required.
        assertTrue(Poll.until(() -> {
            List<CurvedImageView> now = new ArrayList<>();
            cells(collage.collageFragment.getView(), now);
            return now.size() == 3 && now.get(1).getDrawable() instanceof BitmapDrawable
                    && centrePixel(now.get(1)) == android.graphics.Color.GREEN;
        }));
    }

    @Test
    public void replacePhotoOfTappedCellFromPicker() throws Exception {
        PhotoCollageEditActivity collage = open();
        replaceSecondCellWithGreen(collage);
        List<CurvedImageView> now = new ArrayList<>();
        cells(collage.collageFragment.getView(), now);
        // The other cells keep their photos.
        assertTrue(android.graphics.Color.red(centrePixel(now.get(0))) > 200);
    }

    static void layOut(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void borderSlidersSetCellMarginsAndCornerRadius() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_border).performClick();
        Poll.idleFor(100);
        android.widget.SeekBar marginBar = collage.findViewById(R.id.collage_margin_seek_bar);
        android.widget.SeekBar radiusBar = collage.findViewById(R.id.collage_radius_seek_bar);
        assertTrue(marginBar.isShown());
        // The margin is set to 24 and the radius to 30; the idle afterwards lets the cells take
        // the new values.
        marginBar.setProgress(24);
        radiusBar.setProgress(30);
        Poll.idleFor(100);
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) collage.collageFragment.photoView1.getLayoutParams();
        // Every layout gives the first cell the full margin on its left and top.
        assertEquals(24, first.leftMargin);
        assertEquals(24, first.topMargin);
        // cornerRadius is a static on CurvedImageView, so it is shared by every cell and stays set
        // after this test.
        assertEquals(30f, CurvedImageView.cornerRadius, 0.01f);
    }

    /** The background tab's colour tile at position, as the user taps it. */
    static void pickColourTile(PhotoCollageEditActivity collage, int position) {
        // Opens the background tab, lays the colour strip out wide enough to create the tapped
        // position's holder, then taps it and waits 300 ms.
        collage.findViewById(R.id.collage_tab_background).performClick();
        Poll.idleFor(100);
        androidx.recyclerview.widget.RecyclerView colours = collage.findViewById(R.id.collage_color_recycler);
        layOut(colours, 3000, 100);
        colours.findViewHolderForAdapterPosition(position).itemView.performClick();
        Poll.idleFor(300);
    }

    @Test
    public void backgroundColourTileColoursTheBackground() throws Exception {
        PhotoCollageEditActivity collage = open();
        pickColourTile(collage, 3);
        android.widget.ImageView background = collage.findViewById(R.id.collage_background_image);
        assertTrue(background.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        // The tile's entry in BACKGROUND_COLORS becomes a ColorDrawable background on the
        // background image view.
        assertEquals(PhotoCollageEditActivity.BACKGROUND_COLORS[3],
                ((android.graphics.drawable.ColorDrawable) background.getBackground()).getColor());
    }

    @Test
    public void overlayFramesShowBundledAndDownloadFromServer() throws Exception {
        // Started before the activity opens so the frame list includes frames from the server.
        app.devserver.LocalHostsServer.start();
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_adjust).performClick();
        Poll.idleFor(100);
        androidx.recyclerview.widget.RecyclerView frames = collage.findViewById(R.id.collage_frame_recycler);
        layOut(frames, 5000, 100);
        // Position 1 is a bundled frame, which is shown without any download.
        frames.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        Poll.idleFor(100);
        android.widget.ImageView overlay = collage.findViewById(R.id.collage_frame_image);
        assertNotNull("a bundled frame lies over the collage", overlay.getDrawable());

        // Bundled frames come first, then files already in the download folder, then server
        // frames. For example, 10 icons and 2 saved files put the first server frame at position
        // 12. A missing folder gives a null list and counts as 0.
        int bundled = collage.frameIcons.length;
        String[] before = collage.downloadFolder.list();
        int downloaded = before == null ? 0 : before.length;
        frames.findViewHolderForAdapterPosition(bundled + downloaded).itemView.findViewById(R.id.card_view).performClick();
        assertTrue("the server frame is fetched into the frames folder",
                Poll.until(() -> "Frame Downloaded".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(downloaded + 1, collage.downloadFolder.list().length);
        assertTrue(overlay.getDrawable() instanceof BitmapDrawable);
        // The tapped adapter position is recorded as the selected frame.
        assertEquals(bundled + downloaded, collage.selectedFramePosition);
    }

    @Test
    public void recreatedScreenShowsTheCellsAgain() throws Exception {
        // The controller is kept so the same activity can be recreated as on a configuration
        // change.
        org.robolectric.android.controller.ActivityController<PhotoCollageEditActivity> controller =
                Robolectric.buildActivity(PhotoCollageEditActivity.class, collageIntent()).setup();
        settle(controller.get());
        // A configuration change: the fragment manager restores the layout fragment, whose view must be built again.
        PhotoCollageEditActivity again = settle(controller.recreate().get());
        List<CurvedImageView> found = new ArrayList<>();
        cells(again.collageFragment.getView(), found);
        int filled = 0;
        for (CurvedImageView cell : found) {
            if (cell.isShown() && cell.getDrawable() != null) {
                filled++;
            }
        }
        assertEquals(3, filled);
        // Checks every restored ClassicFragment, not just collageFragment, since the fragment
        // manager may restore more than one.
        for (androidx.fragment.app.Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.velradex.backgroundchanger.eraser.collage.ClassicFragment) {
                assertNotNull("a restored layout fragment builds its view", fragment.getView());
            }
        }
    }

    @Test
    public void addTextPutsTextStickerOnCollage() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_text).performClick();
        Poll.idleFor(100);
        assertTrue(collage.textDialog.isShowing());
        ((android.widget.EditText) collage.textDialog.findViewById(R.id.edit_text_text_dialog)).setText("Hello collage");
        collage.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(500);
        assertTrue(!collage.textDialog.isShowing());
        assertEquals(1, collage.stickerCanvas.stickers.size());
        assertEquals("Hello collage", ((sticker.TextSticker) collage.stickerCanvas.stickers.get(0)).text);
        assertEquals(View.VISIBLE, collage.findViewById(R.id.collage_text_options).getVisibility());
    }

    @Test
    public void filterPickFiltersTheSelectedCell() throws Exception {
        PhotoCollageEditActivity collage = settle(Robolectric.buildActivity(PhotoCollageEditActivity.class,
                collageIntent(0xFF7F7F7F)).setup().get());
        CurvedImageView first = collage.collageFragment.photoView1;
        long t = android.os.SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Poll.idleFor(400);
        assertEquals(0x7F, android.graphics.Color.green(centrePixel(first)));

        collage.findViewById(R.id.collage_tab_filter).performClick();
        Poll.idleFor(100);
        androidx.recyclerview.widget.RecyclerView filters = collage.findViewById(R.id.collage_filter_recycler);
        assertTrue(filters.isShown());
        layOut(filters, 3000, 100);
        // Position 1 is the filter the test expects to lift mid-grey, applied to the tapped first
        // cell.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Filter1's tone curve, drawn off the main thread, lifts the mid-grey of cell 1 only.
        assertTrue(Poll.until(() -> android.graphics.Color.green(centrePixel(collage.collageFragment.photoView1)) > 0x87));
    }

    @Test
    public void layoutVariantChangesWhichSidesGetTheFullMargin() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_border).performClick();
        ((android.widget.SeekBar) collage.findViewById(R.id.collage_margin_seek_bar)).setProgress(20);
        // The idle lets the new margin reach the cells' layout params.
        Poll.idleFor(100);
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) collage.collageFragment.photoView1.getLayoutParams();
        // Under the first layout variant, the first cell has the full 20 px on its right.
        assertEquals(20, first.rightMargin);

        collage.findViewById(R.id.collage_tab_layout).performClick();
        Poll.idleFor(100);
        androidx.recyclerview.widget.RecyclerView layouts = collage.findViewById(R.id.collage_layout_recycler);
        assertTrue(layouts.isShown());
        layOut(layouts, 3000, 100);
        // Switching to variant 1 rebuilds the layout, so the test waits until the new first cell
        // has a drawable before reading its margins.
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Poll.until(() -> collage.collageFragment.getView() != null
                && collage.collageFragment.photoView1 != null && collage.collageFragment.photoView1.getDrawable() != null));
        Poll.idleFor(300);
        // Variant 1 of three photos: the first cell gets half the margin on its right and bottom.
        first = (ViewGroup.MarginLayoutParams) collage.collageFragment.photoView1.getLayoutParams();
        // With a margin of 20, the left keeps the full 20 while the right and bottom get half, 10.
        assertEquals(20, first.leftMargin);
        assertEquals(10, first.rightMargin);
        assertEquals(10, first.bottomMargin);
    }

    /**
     * x and y are fractions of the saved image; for example, (0.25, 0.25) on a 1000 x 1000 save
     * reads pixel (250, 250).
     */
    static int savedPixel(MediaStoreFake media, Intent share, float x, float y) {
        android.graphics.Bitmap saved = saved(media, share);
        return saved.getPixel((int) (saved.getWidth() * x), (int) (saved.getHeight() * y));
    }

    /**
     * The thresholds allow some colour shift from saving while still telling green apart from red,
     * blue and the border colours.
     */
    static boolean green(int pixel) {
        return android.graphics.Color.green(pixel) > 200 && android.graphics.Color.red(pixel) < 60 && android.graphics.Color.blue(pixel) < 60;
    }

    @Test
    public void layoutThumbnailsPlaceTheCellsDifferently() throws Exception {
        MediaStoreFake media = MediaStoreFake.install();
        // The first photo is all green, so its cell shows up as green in the saved image.
        PhotoCollageEditActivity collage = settle(Robolectric.buildActivity(PhotoCollageEditActivity.class,
                collageIntent(android.graphics.Color.GREEN)).setup().get());
        // Thumbnail 1 (shown first): photo 1 (green) spans the top, so it fills the top right quarter too.
        Intent first = save(collage);
        // In the first layout, the top-left and top-right quarters are both green, so photo 1
        // spans the top row.
        assertTrue(green(savedPixel(media, first, 0.25f, 0.25f)));
        assertTrue(green(savedPixel(media, first, 0.75f, 0.25f)));

        collage.findViewById(R.id.collage_tab_layout).performClick();
        Poll.idleFor(100);
        androidx.recyclerview.widget.RecyclerView layouts = collage.findViewById(R.id.collage_layout_recycler);
        layOut(layouts, 3000, 100);
        // Thumbnail position 1 switches to the second layout, and the wait ensures photo 2's cell
        // has its drawable again.
        layouts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(Poll.until(() -> collage.collageFragment.getView() != null
                && collage.collageFragment.photoView2 != null && collage.collageFragment.photoView2.getDrawable() != null));
        Poll.idleFor(300);
        // Thumbnail 2: photos 1 and 2 share the top row; photo 1 keeps to the left.
        Intent second = save(collage);
        assertTrue(green(savedPixel(media, second, 0.25f, 0.25f)));
        // The top-right quarter is no longer green, so photo 1 now keeps to the left.
        assertTrue(!green(savedPixel(media, second, 0.75f, 0.25f)));
    }

    /**
     * The share Intent's Media path is a content Uri string; the fake maps it to its backing file,
     * which is decoded.
     */
    static android.graphics.Bitmap saved(MediaStoreFake media, Intent share) {
        return android.graphics.BitmapFactory.decodeFile(media.fileOf(Uri.parse(
                ((com.velradex.backgroundchanger.eraser.media.Media) share.getParcelableExtra("media_object")).path)).getPath());
    }

    @Test
    public void colourTileThenGalleryPhotoShowBetweenTheSavedCellsWhichKeepTheirEdits() throws Exception {
        MediaStoreFake media = MediaStoreFake.install();
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_border).performClick();
        ((android.widget.SeekBar) collage.findViewById(R.id.collage_margin_seek_bar)).setProgress(30);
        // The first cell's red/blue photo dragged 40 px to the right.
        CurvedImageView cell = collage.collageFragment.photoView1;
        // The starting matrix is kept to show below that the drag changed it.
        Matrix start = new Matrix(cell.getImageMatrix());
        long t = android.os.SystemClock.uptimeMillis();
        // A 40 px move to the right between down and up drags the first cell's photo.
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(!start.equals(cell.getImageMatrix()));
        Poll.idleFor(300);
        // This save, taken before the tile, is the baseline the cell pixels are compared against.
        android.graphics.Bitmap moved = saved(media, save(collage));
        pickColourTile(collage, 3);
        android.graphics.Bitmap after = saved(media, save(collage));
        // The left border, inside the 30 px margin: the tile's indigo, not white.
        int gap = after.getPixel((int) (after.getWidth() * 0.01f), after.getHeight() / 2);
        // The border pixel is checked against blue 0xB5 and red 0x3F with a tolerance of 12 each.
        assertEquals(Integer.toHexString(gap), 0xB5, android.graphics.Color.blue(gap), 12);
        assertEquals(Integer.toHexString(gap), 0x3F, android.graphics.Color.red(gap), 12);
        // The cells are as they were: each clearly red or blue pixel of the save before the tile
        // keeps its colour (the dragged photo stays where it was).
        for (int x = 0; x < moved.getWidth(); x += 4) {
            for (int y = 0; y < moved.getHeight(); y += 4) {
                int p = moved.getPixel(x, y);
                int r = android.graphics.Color.red(p);
                int b = android.graphics.Color.blue(p);
                if (Math.abs(r - b) > 150 && android.graphics.Color.green(p) < 60) {
                    int q = after.getPixel(x, y);
                    assertEquals(x + "," + y, r > b, android.graphics.Color.red(q) > android.graphics.Color.blue(q));
                }
            }
        }

        // The gallery background button starts the picker, whose Intent is answered below with an
        // all-green photo.
        collage.findViewById(R.id.collage_gallery_background).performClick();
        Uri photo = Uri.fromFile(Images.photo(RuntimeEnvironment.getApplication().getCacheDir(), "bggreen.png", 120, 120,
                android.graphics.Color.GREEN, android.graphics.Color.GREEN));
        shadowOf(collage).receiveResult(shadowOf(collage).getNextStartedActivity(), android.app.Activity.RESULT_OK, picked(photo));
        Poll.idleFor(300);
        // After the green photo, the left border in the new save is green.
        assertTrue(green(savedPixel(media, save(collage), 0.01f, 0.5f)));
    }

    @Test
    public void aCellsBrightnessOutlastsThePauseAndResumeAroundTheGalleryPicker() throws Exception {
        MediaStoreFake media = MediaStoreFake.install();
        org.robolectric.android.controller.ActivityController<PhotoCollageEditActivity> controller =
                Robolectric.buildActivity(PhotoCollageEditActivity.class, collageIntent(android.graphics.Color.GREEN)).setup();
        PhotoCollageEditActivity collage = settle(controller.get());
        // A 30 px margin leaves a border strip whose colour shows the background.
        collage.findViewById(R.id.collage_tab_border).performClick();
        ((android.widget.SeekBar) collage.findViewById(R.id.collage_margin_seek_bar)).setProgress(30);
        // Cell 1 (green, across the top) tapped, the adjust panel, its brightness slider at the right end.
        CurvedImageView first = collage.collageFragment.photoView1;
        long t = android.os.SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Poll.idleFor(400);
        collage.findViewById(R.id.collage_effects_adjust).performClick();
        Poll.idleFor(500);
        com.velradex.backgroundchanger.eraser.TwoLineSeekBar brightness = collage.findViewById(R.id.collage_brightness_seek_bar);
        // Drags the brightness slider's thumb from its middle to its right end along the vertical
        // centre.
        float y = brightness.getHeight() / 2f;
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, brightness.getWidth() / 2f, y, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, brightness.getWidth() - 1f, y, 0));
        brightness.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, brightness.getWidth() - 1f, y, 0));
        // The brightness must reach the cell as a colour filter before the picker round trip.
        assertTrue(Poll.untilAdvancing(() -> first.getColorFilter() != null));

        // The picker covers the collage, which pauses and stops, and comes back with a blue photo.
        collage.findViewById(R.id.collage_tab_background).performClick();
        Poll.idleFor(100);
        collage.findViewById(R.id.collage_gallery_background).performClick();
        Intent pick = shadowOf(collage).getNextStartedActivity();
        // Pause, stop and restart run before the result is delivered, then resume after it,
        // matching the picker covering the editor and returning.
        controller.pause().stop().restart();
        Uri photo = Uri.fromFile(Images.photo(RuntimeEnvironment.getApplication().getCacheDir(), "bgblue.png", 120, 120,
                android.graphics.Color.BLUE, android.graphics.Color.BLUE));
        shadowOf(collage).receiveResult(pick, android.app.Activity.RESULT_OK, picked(photo));
        controller.resume();
        Poll.idleFor(300);
        android.graphics.Bitmap saved = saved(media, save(collage));
        // The first cell's green photo, brightened, must show both red and green above 200 in the
        // save, so the brightness survived the pause and resume.
        int cell = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4);
        assertTrue(Integer.toHexString(cell), android.graphics.Color.red(cell) > 200 && android.graphics.Color.green(cell) > 200);
        int gap = saved.getPixel((int) (saved.getWidth() * 0.01f), saved.getHeight() / 2);
        // The border strip at 1% of the width shows the picked blue photo.
        assertTrue(Integer.toHexString(gap), android.graphics.Color.blue(gap) > 200 && android.graphics.Color.red(gap) < 60);
    }

    @Test
    public void galleryBackgroundIsBlurredPickedPhoto() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_background).performClick();
        Poll.idleFor(100);
        collage.findViewById(R.id.collage_gallery_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        // The gallery background uses REQUEST_BACKGROUND and from_main.
        assertEquals(PhotoCollageEditActivity.REQUEST_BACKGROUND, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("from_main", false));
        // The picked photo is red and blue, so blurring its centre edge mixes both colours.
        Uri photo = Uri.fromFile(Images.photo(RuntimeEnvironment.getApplication().getCacheDir(), "bgphoto.png", 120, 120));
        shadowOf(collage).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked(photo));
        Poll.idleFor(200);
        android.widget.ImageView background = collage.findViewById(R.id.collage_background_image);
        assertTrue(background.getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap blurred = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The red/blue edge of the picked photo is smeared by the blur.
        int edge = blurred.getPixel(blurred.getWidth() / 2 - 1, blurred.getHeight() / 2);
        // Just left of the middle, both red and blue must be above 20, so the colours have been
        // smeared together.
        assertTrue(Integer.toHexString(edge), android.graphics.Color.red(edge) > 20 && android.graphics.Color.blue(edge) > 20);
        // The cells keep their photos.
        assertTrue(android.graphics.Color.red(centrePixel(collage.collageFragment.photoView1)) > 200);
    }

    @Test
    public void replaceAfterGalleryBackgroundChangesTheCellNotTheBackground() throws Exception {
        PhotoCollageEditActivity collage = open();
        collage.findViewById(R.id.collage_tab_background).performClick();
        Poll.idleFor(100);
        collage.findViewById(R.id.collage_gallery_background).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        Uri photo = Uri.fromFile(Images.photo(RuntimeEnvironment.getApplication().getCacheDir(), "bgphoto.png", 120, 120));
        shadowOf(collage).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked(photo));
        Poll.idleFor(200);
        android.widget.ImageView background = collage.findViewById(R.id.collage_background_image);
        // The drawable object is kept so the check below can compare by identity.
        android.graphics.drawable.Drawable blurred = background.getDrawable();
        assertNotNull(blurred);

        replaceSecondCellWithGreen(collage);
        // The same drawable object must still be there, not just an equal-looking one.
        assertTrue("the background keeps the blurred photo", background.getDrawable() == blurred);
        // The gallery background button then asks the picker again instead of reusing the cell's photo.
        collage.findViewById(R.id.collage_gallery_background).performClick();
        assertEquals(PhotoCollageEditActivity.REQUEST_BACKGROUND, shadowOf(collage).getNextStartedActivityForResult().requestCode);
    }
}
