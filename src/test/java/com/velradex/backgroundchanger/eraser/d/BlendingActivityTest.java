/*
 * Exercises the blending editor under native graphics, so drawing and pixel reads give real
 * colours. files writes a person photo and a solid blue background before each test. open wraps
 * the background in a preset UserData with Left placement and waits until loading ends and
 * rightView holds the cut-out. bitmapOf, screen and shownInCutOut read what the editor shows,
 * either one view's bitmap or midLayout drawn whole. The tests drive its tools (filters, sliders,
 * text, stickers, changing the photo) and saving, checking results through started requests,
 * extras and pixels.
 */
package com.velradex.backgroundchanger.eraser.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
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

import java.io.File;

import app.background.MediaUtils;

import app.gl.ImageFilters.FilterType;
import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;

/**
 * The blending editor, opened by the picker's from_blending route (BlendingLaunchCallback) with
 * img_uri, user_upload and the preset's user_data (background, placement, size).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendingActivityTest {

    /**
     * All three fields are set afresh by files before every test.
     */
    Application app;
    File photo;
    File background;

    @Before
    public void files() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The storage path is cached in a static: point it at this test's app.
        MediaUtils.storagePath = null;
        // Images.photo writes a 120 by 160 picture; hasPerson later looks for Images.PERSON at the
        // centre of a cut-out.
        photo = Images.photo(app.getCacheDir(), "person.png", 120, 160);
        // The background sits in its own presets folder because open passes that folder as the
        // background root path.
        background = new File(app.getFilesDir(), "presets/bg.png");
        background.getParentFile().mkdirs();
        // A solid blue 90 by 120 background lets a single pixel tell it apart from the person.
        Bitmap bg = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(background)) {
            bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    BlendingActivity open() throws Exception {
        // FrameDownloader's user data for a "Blending" preset.
        UserData data = new UserData();
        data.setBackgroundPath(background.getAbsolutePath());
        // The root path is the background's parent folder.
        data.setBackgroundRootPath(background.getParent());
        data.setPlacement("Left");
        data.setEffectType("Blending");
        data.setFrameType("Presets");
        // 120 by 160 matches the photo written in files.
        data.setWidth(120);
        data.setHeight(160);
        Intent intent = new Intent(app, BlendingActivity.class).putExtra("img_uri", Uri.fromFile(photo).toString())
                .putExtra("user_upload", true).putExtra("user_data", data);
        BlendingActivity blend = Robolectric.buildActivity(BlendingActivity.class, intent).setup().get();
        // Waits for both the loading overlay to go and the cut-out to reach rightView; the message
        // names what timed out.
        assertTrue("first load + segmentation", Poll.until(() -> blend.loadingFrameLayout.getVisibility() == View.GONE
                && blend.rightView.getDrawable() != null));
        // Extra idle time after the poll lets work still queued on the looper finish before the
        // test reads the views.
        Poll.idleFor(300);
        return blend;
    }

    static Bitmap bitmapOf(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns null both for an empty view and for any Drawable that is not a BitmapDrawable,
        // so callers compare against null rather than fail on a cast.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    static void layOut(View view, int w, int h) {
        // EXACTLY specs force the size whatever the layout params say. Laying out at the origin
        // gives the view real bounds for drawing, clicks and touches.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    static boolean hasPerson(Bitmap cut) {
        // Compares the centre pixel exactly, so any blending, filtering or scaling there makes it
        // false; a null cut-out is false too.
        return cut != null && cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2) == Images.PERSON;
    }

    @Test
    public void opensWithBackgroundPreviewAndCutOutOnItsSide() throws Exception {
        BlendingActivity blend = open();
        // (5, 5) lies well inside the blue background.
        assertEquals(Color.BLUE, bitmapOf(blend.backgroundImageView).getPixel(5, 5));
        // "Left" placement: the cut-out goes into the right view, trimmed to the person.
        Bitmap cut = bitmapOf(blend.rightView);
        assertTrue(hasPerson(cut));
        // The user's photo view is drawn at half opacity.
        assertEquals(0.5f, blend.userImageView.getAlpha(), 0.001f);
        // Its half-transparent ghost stands on the other side, from the canvas's left edge.
        assertTrue(screen(blend).getPixel(2, blend.midLayout.getHeight() / 2) != Color.BLUE);
        // open has already written savedImage.jpg into creationsPath.
        assertTrue(new File(blend.creationsPath, "savedImage.jpg").length() > 0);
        // The filter list offers 21 entries; the filter test picks position 1.
        assertEquals(21, blend.filterAdapter.getItemCount());
    }

    @Test
    public void opensFromTheGalleryWithoutPresetDataAndItsToolsWork() throws Exception {
        // BlendingLaunchCallback without user data hands on only the picked photo.
        Intent intent = new Intent(app, BlendingActivity.class).putExtra("img_uri", Uri.fromFile(photo).toString());
        BlendingActivity blend = Robolectric.buildActivity(BlendingActivity.class, intent).setup().get();
        assertTrue(Poll.until(() -> blend.loadingFrameLayout.getVisibility() == View.GONE));
        blend.findViewById(R.id.show_edit_relative_layout).performClick();
        assertEquals(View.VISIBLE, blend.editLayout.getVisibility());
    }

    @Test
    public void filterToolAppliesPresetToCutOut() throws Exception {
        BlendingActivity blend = open();
        blend.findViewById(R.id.filter_lay).performClick();
        assertEquals(View.VISIBLE, blend.filtersLayout.getVisibility());
        assertEquals(View.INVISIBLE, blend.mainLayout.getVisibility());
        // A 3000-pixel-wide layout makes the list lay out its first cells, so the holder at
        // position 1 exists; otherwise findViewHolderForAdapterPosition would return null.
        layOut(blend.filtersRecyclerView, 3000, 100);
        blend.filtersRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Polls the filter type, the bitmap and the hidden progress bar together, since all three
        // must hold before the result is read.
        assertTrue(Poll.until(() -> blend.editImageView.getType() == FilterType.Filter1 && bitmapOf(blend.editImageView) != null
                && blend.loadingProgressBar.getVisibility() != View.VISIBLE));
        Bitmap filtered = bitmapOf(blend.editImageView);
        int pixel = filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2);
        // The filtered centre must be opaque and differ from the raw person colour; the hex string
        // is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && pixel != Images.PERSON);
        // The screen shows the filtered person where the cut-out lies (red within the colour filter's rounding).
        int shown = shownInCutOut(blend);
        // Only red is compared, within 4, to allow for rounding in the colour filter.
        assertTrue(Integer.toHexString(shown), Math.abs(Color.red(shown) - Color.red(pixel)) < 4);

        // The edit tab's sliders adjust the same view through a colour filter.
        blend.findViewById(R.id.show_edit_relative_layout).performClick();
        assertEquals(View.VISIBLE, blend.editLayout.getVisibility());
        // A slider value of -400 shows as -40, the value divided by ten.
        blend.contrastSeekBar.setValue(-400f);
        assertEquals("-40", blend.contrastValue.getText().toString());
        // Lowering contrast must bring the red on screen more than 8 below the filtered pixel's
        // red.
        assertTrue(Poll.until(() -> Color.red(shownInCutOut(blend)) < Color.red(pixel) - 8));
    }

    /**
     * The pixel of the picture on screen (midLayout drawn) near the right edge of the cut-out that
     * rightView places ("Left" placement), on the middle row: clear of the half-transparent ghost.
     */
    static int shownInCutOut(BlendingActivity blend) {
        int[] view = new int[2];
        int[] canvas = new int[2];
        blend.rightView.getLocationInWindow(view);
        blend.midLayout.getLocationInWindow(canvas);
        // Finds the right edge of a bitmap centred in rightView at its own size, moved into
        // midLayout coordinates, then steps 3 pixels inside. For example, rightView at x 100 in
        // midLayout, 200 wide, with an 80-wide bitmap, gives 100 + (200 + 80) / 2 - 3 = 237.
        int x = view[0] - canvas[0] + (blend.rightView.getWidth() + bitmapOf(blend.rightView).getWidth()) / 2 - 3;
        return screen(blend).getPixel(x, blend.midLayout.getHeight() / 2);
    }

    /** The picture on screen: midLayout drawn. */
    static Bitmap screen(BlendingActivity blend) {
        // midLayout must already be laid out with a non-zero size, as createBitmap rejects zero.
        Bitmap screen = Bitmap.createBitmap(blend.midLayout.getWidth(), blend.midLayout.getHeight(), Bitmap.Config.ARGB_8888);
        blend.midLayout.draw(new android.graphics.Canvas(screen));
        return screen;
    }

    @Test
    public void touchOnImageEndsTextAndStickerEditing() throws Exception {
        BlendingActivity blend = open();
        blend.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(100);
        blend.textEditText.setText("Blend");
        // Confirming the dialog adds the text and opens the text options card.
        blend.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(500);
        assertEquals(View.VISIBLE, blend.textOptionsCard.getVisibility());
        // AllImageView1 hands the first touch to its context as an AllImageView1.TouchListener.
        layOut(blend.editImageView, 200, 200);
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 10 ms later at the same point form a tap.
        blend.editImageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        blend.editImageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.GONE, blend.textOptionsCard.getVisibility());
        assertEquals(View.VISIBLE, blend.mainLayout.getVisibility());
    }

    @Test
    public void changePhotoFromGalleryOrDeleteDialogSegmentsTheNewPhoto() throws Exception {
        BlendingActivity blend = open();
        blend.findViewById(R.id.change_bg_from_gal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Changing the photo from the gallery uses request code 1 with the from_main flag.
        assertEquals(1, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("from_main", false));
        // Kept by reference to detect that a new cut-out replaces it.
        Bitmap before = bitmapOf(blend.rightView);
        // A 200 by 100 photo, wider than tall, checks that a differently shaped picture is cut out
        // too.
        File wide = Images.photo(app.getCacheDir(), "wide.png", 200, 100);
        shadowOf(blend).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", Uri.fromFile(wide).toString()));
        // The new cut-out must be a different Bitmap object and still have the person at its
        // centre.
        assertTrue(Poll.until(() -> bitmapOf(blend.rightView) != before && hasPerson(bitmapOf(blend.rightView))));

        // The delete dialog's "yes" opens the same picker with request 700, handled alike.
        blend.deleteDialog.show();
        blend.deleteDialog.findViewById(R.id.yes).performClick();
        // Pressing yes also dismisses the dialog.
        assertFalse(blend.deleteDialog.isShowing());
        ShadowActivity.IntentForResult pick700 = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(700, pick700.requestCode);
        Bitmap second = bitmapOf(blend.rightView);
        // Request 700 gets the first photo back and must likewise replace the cut-out.
        shadowOf(blend).receiveResult(pick700.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", Uri.fromFile(photo).toString()));
        assertTrue(Poll.until(() -> bitmapOf(blend.rightView) != second && hasPerson(bitmapOf(blend.rightView))));
    }

    @Test
    public void textAndStickerGoOverThePicture() throws Exception {
        BlendingActivity blend = open();
        blend.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(100);
        assertTrue(blend.textDialog.isShowing());
        blend.textEditText.setText("Blend");
        blend.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(500);
        // The confirmed text becomes the sticker view's only sticker, a sticker.TextSticker
        // holding the typed string.
        assertEquals(1, blend.stickerView.stickers.size());
        assertEquals("Blend", ((sticker.TextSticker) blend.stickerView.stickers.get(0)).text);

        blend.findViewById(R.id.stickers).performClick();
        Poll.idleFor(100);
        ShadowActivity.IntentForResult req = shadowOf(blend).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), req.intent.getComponent().getClassName());
        // The stickers button starts StickersActivity for a result with request code 1000.
        assertEquals(1000, req.requestCode);
        // Counted before the result so the assertion checks that exactly one child is added.
        int before = blend.textLayout.getChildCount();
        shadowOf(blend).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().putExtra("fromWhichTab", "stickerTab").putExtra("clickPosition", 1).putExtra("path", ""));
        assertEquals(before + 1, blend.textLayout.getChildCount());
    }

    @Test
    public void saveInsertsIntoMediaStoreThenOpensShareWithPresetData() throws Exception {
        // Installed before open so the activity's inserts are counted.
        MediaStoreFake media = MediaStoreFake.install();
        BlendingActivity blend = open();
        // Lays out midLayout at 120 by 160, the preset's width and height, before saving.
        layOut(blend.midLayout, 120, 160);
        blend.findViewById(R.id.save_image_imageView).performClick();
        // Saving finishes later, so the test polls until an activity has been started and only
        // then takes it.
        assertTrue(Poll.until(() -> shadowOf(blend).peekNextStartedActivity() != null));
        Intent share = shadowOf(blend).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getParcelableExtra("media_object"));
        // The preset's user data travels on to ShareActivity with its background path, placement
        // and effect type unchanged.
        UserData data = share.getParcelableExtra("user_data");
        assertEquals(background.getAbsolutePath(), data.getBackgroundPath());
        assertEquals("Left", data.getPlacement());
        assertEquals("Blending", data.getEffectType());
        // Exactly one MediaStore insert is made per save.
        assertEquals(1, media.inserted);
    }
}
