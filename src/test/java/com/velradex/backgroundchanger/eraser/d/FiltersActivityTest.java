/*
 * Drives FiltersActivity with native graphics. Each test writes a 120 x 90 test photo as
 * savedImage.jpg into the app's storage folder and opens the activity with that path and a
 * UserData whose frame type is Nature. It then clicks the activity's tools and checks its views,
 * fields and started Intents. The tests cover preset filters, edit sliders, bundled and downloaded
 * overlays, crop and sticker results, text stickers, the cancel dialog and the path from saving to
 * sharing. Tests read the activity's fields directly, and they wait for off-thread work with
 * Poll.until or Poll.idleFor.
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
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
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
import app.devserver.LocalHostsServer;
import app.gl.ImageFilters.FilterType;
import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;

/**
 * The filter editor, opened after MainActivity's save (AdContinueAction) with saved_image_path and
 * user_data. Preset filters run through app.render's renderer, which draws on the CPU here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersActivityTest {

    /**
     * The application the saved photo's folder is resolved against.
     */
    Application app;
    /**
     * The savedImage.jpg written before each test; the crop test overwrites it in place.
     */
    File saved;

    @Before
    public void savedImage() throws Exception {
        // The reset of MediaUtils.storagePath below must come before getStoragePath, or the folder
        // would be resolved from a value left by an earlier test.
        app = RuntimeEnvironment.getApplication();
        // The storage path is cached in a static: point it at this test's app.
        MediaUtils.storagePath = null;
        // MainActivity's capture lands here, and FiltersActivity reads it again for every filter.
        saved = Images.photo(new File(MediaUtils.getStoragePath(app), "Background Changer of Photos"), "savedImage.jpg", 120, 90);
    }

    /**
     * Builds the launch Intent as the save step does. It runs the activity through setup, then
     * idles 300 ms so the first layout pass has shown the image and filled the filter strip before
     * a test looks at them.
     */
    FiltersActivity open() throws Exception {
        UserData data = new UserData();
        data.setFrameType("Nature");
        Intent intent = new Intent(app, FiltersActivity.class).putExtra("saved_image_path", saved.getAbsolutePath())
                .putExtra("user_data", data);
        FiltersActivity filters = Robolectric.buildActivity(FiltersActivity.class, intent).setup().get();
        Poll.idleFor(300);
        return filters;
    }

    /**
     * A RecyclerView only has view holders for positions inside its laid-out bounds, so tests lay
     * the strips out very wide before calling findViewHolderForAdapterPosition on the item they
     * tap.
     */
    static void layOut(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /**
     * Returns null when the drawable is missing or is not a BitmapDrawable, so "not shown yet" and
     * "shown" compare differently in the polls.
     */
    static Bitmap shown(FiltersActivity filters) {
        Drawable d = filters.imageView.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void filterStripTapRedrawsSavedImageWithPreset() throws Exception {
        FiltersActivity filters = open();
        // The first layout pass (LayoutRunnable -> FilterSetupTask) shows the image and fills the strip.
        assertNotNull("filter strip adapter", filters.filterAdapter);
        assertEquals(View.VISIBLE, filters.filtersLayout.getVisibility());
        // The filter strip is expected to hold 21 entries.
        assertEquals(21, filters.filtersRecycler.getAdapter().getItemCount());
        Bitmap before = shown(filters);
        assertNotNull(before);
        // (2, 2) lies in the grey border: the person rectangle starts at 40% of the width. Images
        // writes PNG bytes even under a .jpg name, so the value equals GREY exactly.
        assertEquals(Images.GREY, before.getPixel(2, 2));

        layOut(filters.filtersRecycler, 3000, 100);
        // Position 1 is the entry the test expects to set FilterType.Filter1.
        filters.filtersRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both a new bitmap object and a hidden spinner are required, so the pixel check reads the
        // finished render rather than the old image.
        assertTrue(Poll.until(() -> shown(filters) != before
                && filters.loadingProgress.getVisibility() == View.GONE));
        assertEquals(FilterType.Filter1, filters.imageView.getType());
        int pixel = shown(filters).getPixel(2, 2);
        // Filter1's curve lifts the mid-grey.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 0x87);
    }

    @Test
    public void editTabShowsSlidersThatSetColourFilter() throws Exception {
        FiltersActivity filters = open();
        filters.findViewById(R.id.show_edit_relative_layout).performClick();
        Poll.idleFor(100);
        assertEquals(View.VISIBLE, filters.editLinearLayout.getVisibility());
        assertEquals(View.GONE, filters.filtersRecycler.getVisibility());
        // The label shows "5" for a slider value of 57, so the text is derived from the raw value
        // rather than being the raw value itself.
        filters.brightnessSeekBar.setValue(57f);
        assertEquals("5", filters.brightnessValue.getText().toString());
        // The colour filter arrives after the slider change, so the test waits for it.
        assertTrue(Poll.until(() -> filters.imageView.getColorFilter() != null));
        filters.findViewById(R.id.show_filter_relative_layout).performClick();
        Poll.idleFor(100);
        assertEquals(View.VISIBLE, filters.filtersRecycler.getVisibility());
    }

    @Test
    public void overlayPickShowsBundledOverlayWithOpacity() throws Exception {
        FiltersActivity filters = open();
        filters.findViewById(R.id.overlay_linear).performClick();
        Poll.idleFor(100);
        assertEquals(View.VISIBLE, filters.overlayRecycler.getVisibility());
        layOut(filters.overlayRecycler, 3000, 100);
        // The click goes to the item's imageview child, which is where the test expects the
        // overlay listener.
        filters.overlayRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        Poll.idleFor(100);
        assertNotNull(filters.overlayImage.getDrawable());
        // Checks that the overlay drawable was created from the overlay1 resource.
        assertEquals(R.drawable.overlay1, shadowOf(filters.overlayImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, filters.opacityLayout.getVisibility());
        com.velradex.backgroundchanger.eraser.DiscreteSeekBar opacity = filters.findViewById(R.id.opacity_seekBar);
        opacity.setProgress(40);
        Poll.idleFor(50);
        // A progress of 40 gives an alpha of 0.4, i.e. progress divided by 100.
        assertEquals(0.4f, filters.overlayImage.getAlpha(), 0.001f);
        // Back closes the filter panel (open since the start), then the picker.
        filters.onBackPressed();
        // The first back press only hides the filter panel and leaves the overlay picker open; the
        // second closes the picker and brings back the main layout.
        assertEquals(View.INVISIBLE, filters.filtersLayout.getVisibility());
        assertEquals(View.VISIBLE, filters.overlayRecycler.getVisibility());
        filters.onBackPressed();
        assertEquals(View.INVISIBLE, filters.overlayRecycler.getVisibility());
        assertEquals(View.VISIBLE, filters.mainLayout.getVisibility());
    }

    @Test
    public void downloadableOverlayIsFetchedSavedAndShown() throws Exception {
        // Started before the activity opens so the offered overlay list has entries; get(0) below
        // needs at least one.
        LocalHostsServer.start();
        FiltersActivity filters = open();
        filters.findViewById(R.id.overlay_linear).performClick();
        // Both sizes are read before the tap, because the lists are rebuilt once the download is
        // done.
        int local = filters.localOverlayPaths.size();
        int offered = filters.downloadableOverlays.size();
        String url = filters.downloadableOverlays.get(0);
        layOut(filters.overlayRecycler, 3000, 100);
        // The first item after the 3 bundled ones and the local files is the first download.
        filters.overlayRecycler.findViewHolderForAdapterPosition(3 + local).itemView.findViewById(R.id.imageview).performClick();
        // The file is expected under the URL's last path segment; for example, a URL ending in
        // "/a/b/name.png" gives overlayDirectory/name.png.
        File expected = new File(filters.overlayDirectory, url.substring(url.lastIndexOf('/') + 1));
        // The wait needs both a non-empty file and a BitmapDrawable on the overlay view, so it
        // does not end on a half-written file.
        assertTrue(Poll.until(() -> expected.length() > 0 && filters.overlayImage.getDrawable() instanceof BitmapDrawable));
        assertEquals(View.VISIBLE, filters.opacityLayout.getVisibility());
        // The list is rebuilt: the file is local now and no longer offered.
        assertEquals(local + 1, filters.localOverlayPaths.size());
        assertEquals(offered - 1, filters.downloadableOverlays.size());
        assertFalse(filters.loadingDialog.isShowing());
    }

    @Test
    public void cropOpensCropperAndResultReloadsKeepingLevels() throws Exception {
        FiltersActivity filters = open();
        filters.findViewById(R.id.crop_linear).performClick();
        // The cropper is started for a result with request code 203, which the result below is
        // delivered against.
        ShadowActivity.IntentForResult crop = shadowOf(filters).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);

        // Brightness is set before the crop result arrives, so the test can check that the reload
        // keeps it.
        filters.brightnessSeekBar.setValue(30f);
        // The cropper overwrites savedImage.jpg: now a 60 x 60 square.
        Images.photo(saved.getParentFile(), "savedImage.jpg", 60, 60);
        // Delivers RESULT_OK against the recorded crop request, as the cropper would on return.
        shadowOf(filters).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // A width of 60 shows the reload read the overwritten file rather than the old 120-wide
        // image.
        assertTrue(Poll.until(() -> shown(filters) != null && shown(filters).getWidth() == 60
                && filters.loadingProgress.getVisibility() == View.GONE));
        assertEquals(30f, filters.brightnessLevel, 0.001f);
        // After this reload the activity leaves restoreEdits false.
        assertFalse(filters.restoreEdits);
    }

    @Test
    public void stickerResultAddsStickerOverImage() throws Exception {
        FiltersActivity filters = open();
        filters.findViewById(R.id.stickers_linear).performClick();
        ShadowActivity.IntentForResult req = shadowOf(filters).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), req.intent.getComponent().getClassName());
        // Stickers are requested with code 1000.
        assertEquals(1000, req.requestCode);
        ViewGroup text = filters.textLayout;
        int before = text.getChildCount();
        // The result carries clickPosition 2 from the sticker tab and an empty path, and one new
        // child view is still expected.
        shadowOf(filters).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().putExtra("fromWhichTab", "stickerTab").putExtra("clickPosition", 2).putExtra("path", ""));
        assertEquals(before + 1, text.getChildCount());
        // The added sticker becomes the active one and is in edit mode.
        assertTrue(filters.activeSticker.inEdit);
    }

    @Test
    public void textToolPutsTextStickerAndShadowSliderMovesItsShadow() throws Exception {
        FiltersActivity filters = open();
        filters.findViewById(R.id.text_linear).performClick();
        Poll.idleFor(100);
        assertTrue(filters.textDialog.isShowing());
        filters.textEditor.setText("Hello");
        filters.textDialog.findViewById(R.id.done_text_dialog).performClick();
        // The done handler's work needs about half a second of looper time before the sticker and
        // options panel appear.
        Poll.idleFor(500);
        assertFalse(filters.textDialog.isShowing());
        assertEquals(1, filters.stickerView.stickers.size());
        sticker.TextSticker text = (sticker.TextSticker) filters.stickerView.stickers.get(0);
        assertEquals("Hello", text.text);
        assertEquals(View.VISIBLE, filters.textOptions.getVisibility());

        // The font panel: a tap sets the font index and, 100 ms later, the sticker's typeface.
        filters.findViewById(R.id.font_options_layout).performClick();
        assertEquals(View.VISIBLE, filters.textFontLayout.getVisibility());
        RecyclerView fonts = filters.findViewById(R.id.font_recycler_view);
        layOut(fonts, 600, 300);
        android.graphics.Typeface before = text.paint.getTypeface();
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.font_touch).performClick();
        // 150 ms covers the 100 ms delay before the typeface is applied.
        Poll.idleFor(150);
        assertEquals(1, filters.shadowSettings.fontIndex);
        assertTrue(text.paint.getTypeface() != null && text.paint.getTypeface() != before);

        // A progress of 300 must pick a non-white colour, and the same value must reach the
        // sticker's paint and the shadow settings.
        filters.textColorSeekBar.setProgress(300);
        assertTrue(filters.textColor != Color.WHITE);
        assertEquals(filters.textColor, text.paint.getColor());
        assertEquals(filters.textColor, filters.shadowSettings.textColor);

        // The Filters shadow slider (ShadowSliderListener2, not Echo's) sets the sticker's shadow offset.
        filters.shadowSlider.setValue(25f);
        // A slider value of 25 gives a shadow offset of 2.5, one tenth, and the same value becomes
        // the sticker's shadowDx.
        assertEquals(2.5f, filters.shadowSettings.shadowOffset, 0.001f);
        assertEquals(2.5f, text.settings.shadowDx, 0.001f);
    }

    @Test
    public void cancelAsksThenYesLeaves() throws Exception {
        FiltersActivity filters = open();
        // The filter panel is open from the start; back closes it first.
        filters.onBackPressed();
        // Cancel opens the confirmation dialog held in progressDialog: "no" only closes it, while
        // "yes" closes it and finishes the activity.
        filters.cancelButton.performClick();
        Poll.idleFor(50);
        assertTrue(filters.progressDialog.isShowing());
        filters.progressDialog.findViewById(R.id.no).performClick();
        assertFalse(filters.progressDialog.isShowing());
        assertFalse(filters.isFinishing());
        filters.cancelButton.performClick();
        filters.progressDialog.findViewById(R.id.yes).performClick();
        Poll.idleFor(50);
        assertFalse(filters.progressDialog.isShowing());
        assertTrue(filters.isFinishing());
    }

    @Test
    public void doneSavesToMediaStoreThenOpensShare() throws Exception {
        // Installed before the activity opens, so the save goes into the fake and can be counted.
        MediaStoreFake media = MediaStoreFake.install();
        FiltersActivity filters = open();
        filters.doneButton.performClick();
        // The save runs asynchronously, so the test waits until the share screen has been started.
        assertTrue(Poll.until(() -> shadowOf(filters).peekNextStartedActivity() != null));
        Intent share = shadowOf(filters).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getParcelableExtra("media_object"));
        UserData data = share.getParcelableExtra("user_data");
        assertEquals("Nature", data.getFrameType());
        assertEquals(1, media.inserted);
        // The fake numbers inserts from 1, so the first save is read back through media id 1 and
        // must be non-empty.
        assertTrue(media.fileOf(android.net.Uri.parse("content://media/external/images/media/1")).length() > 0);
    }
}
