/*
 * Exercises CropImageActivity with Intents built the way its callers build them: the source Uri
 * and CropImageOptions are packed in a Bundle under CROP_IMAGE_EXTRA_BUNDLE. Tests drag the crop
 * box with synthetic touches, press done, and then check one of two outcomes. When the calling
 * activity is the photo picker, the next started activity should be the PIP editor with the
 * cropped file. Otherwise the result set for the caller should be RESULT_OK with the written path.
 * The red-left, blue-right photos from Images show which part was kept, and the static
 * MediaUtils.isPremium is reset after each test.
 */
package com.velradex.backgroundchanger.eraser.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageOptions;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageView;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.background.MediaUtils;
import com.velradex.backgroundchanger.eraser.Poll;

/** The crop screen (request 203): the picker's PIP route and the filters screen's crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * One test sets the static isPremium to true, and it would otherwise stay set for later tests
     * in the same process.
     */
    @After
    public void tearDown() {
        MediaUtils.isPremium = false;
    }

    // The Intent the callers build: source and options inside CROP_IMAGE_EXTRA_BUNDLE.
    static Intent cropIntent(Application app, Uri source, boolean fixed) {
        // A 1:1 ratio with guidelines on; fixed decides whether that ratio is locked. validate()
        // runs before the options are packed, as the callers do.
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.ON;
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.fixAspectRatio = fixed;
        options.validate();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        return new Intent(app, CropImageActivity.class).putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
    }

    /**
     * Sends down, a move to the midpoint, a move to the end point, and up, 10 ms apart, so the
     * view sees the drag in two steps.
     */
    static void drag(CropImageView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void pickerPipRouteCropsSquareAndOpensPipEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 400 x 200: left half red, right half blue.
        File photo = Images.photo(app.getCacheDir(), "photo.png", 400, 200);
        Intent intent = cropIntent(app, Uri.fromFile(photo), true);
        org.robolectric.android.controller.ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, intent);
        // The caller must be set on the shadow before setup, so the activity sees the picker as
        // its caller when done chooses the route.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, PhotoSelectionActivity.class));
        CropImageActivity crop = controller.setup().get();
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        assertTrue(view.getWidth() > 0);
        // The 1:1 box starts square in the middle; drag it to the right edge (the blue half).
        assertEquals(view.cropRect.width(), view.cropRect.height(), 1f);
        // Drags from the box centre by the whole view width; the box is expected to stop at the
        // image's right edge, as the next check shows.
        drag(view, view.cropRect.centerX(), view.cropRect.centerY(), view.cropRect.centerX() + view.getWidth(), view.cropRect.centerY());
        assertEquals(view.imageRect.right, view.cropRect.right, 1f);

        crop.findViewById(R.id.crop_done).performClick();
        Poll.idleFor(100);

        // No ad fills, so AdContinueAction opens the PIP editor at once with the cropped file.
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PipEditActivity.class.getName(), next.getComponent().getClassName());
        File cropped = new File(app.getFilesDir(), "cropped_image.jpg");
        // The PIP editor receives the absolute path of cropped_image.jpg in the files directory,
        // as the "Uri" string extra.
        assertEquals(cropped.getAbsolutePath(), next.getStringExtra("Uri"));
        assertTrue(crop.isFinishing());
        Bitmap out = BitmapFactory.decodeFile(cropped.getAbsolutePath());
        // For the 400 x 200 photo, the largest square is 200 x 200; pushed to the right edge it
        // covers x 200 to 400, which is all blue, so the middle is blue. A tolerance of 2 px
        // allows for rounding.
        assertEquals(out.getWidth(), out.getHeight(), 2);
        assertEquals(200, out.getHeight(), 2);
        int pixel = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        assertTrue("the kept part is the blue half", Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void filtersCropResizedFromCornerWritesOverSourceAndReturnsOk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The .jpg name makes Images write JPEG, so the colour checks below use thresholds rather
        // than exact values.
        File saved = Images.photo(new File(app.getFilesDir(), "edit"), "savedImage.jpg", 300, 300);
        // FiltersActivity (ActionClickListener4) sets isPremium and a free ratio.
        MediaUtils.isPremium = true;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                cropIntent(app, Uri.fromFile(saved), false)).setup().get();
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        // The free box covers the whole image; its left-top corner is dragged to the centre.
        assertEquals(view.imageRect.width(), view.cropRect.width(), 1f);
        // The drag starts 2 px inside the top-left corner so it lands on the box's corner.
        drag(view, view.cropRect.left + 2, view.cropRect.top + 2, view.imageRect.centerX(), view.imageRect.centerY());
        assertEquals(view.imageRect.centerX(), view.cropRect.left, 1f);

        crop.findViewById(R.id.crop_done).performClick();
        Poll.idleFor(100);

        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result path is the source path itself, so the crop writes over the file it was
        // given.
        assertEquals(saved.getAbsolutePath(), shadow.getResultIntent().getStringExtra("path"));
        Bitmap out = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // A box from the centre to the bottom-right corner of the 300 x 300 image is 150 x 150:
        // the lower-right quarter, which is all blue.
        assertEquals(150, out.getWidth(), 2);
        assertEquals(150, out.getHeight(), 2);
        int pixel = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void ratioStripAndFlipShapeTheCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = Images.photo(app.getCacheDir(), "wide.png", 400, 200);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                cropIntent(app, Uri.fromFile(photo), false)).setup().get();
        CropImageView view = crop.findViewById(R.id.crop_image_view);
        androidx.recyclerview.widget.RecyclerView ratios = crop.findViewById(R.id.crop_ratio_list);
        // Laid out 2000 px wide so the ratio strip has a view holder at position 2.
        ratios.measure(android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(100, android.view.View.MeasureSpec.EXACTLY));
        ratios.layout(0, 0, 2000, 100);
        // "3:4" (index 2): the largest 3:4 box, and the fix-ratio switch turns on.
        ratios.findViewHolderForAdapterPosition(2).itemView.performClick();
        Poll.idleFor(100);
        // In the 400 x 200 image, the largest 3:4 box keeps the full height of 200 and is 150
        // wide.
        assertEquals(3f / 4f, view.cropRect.width() / view.cropRect.height(), 0.01f);
        assertTrue(((androidx.appcompat.widget.SwitchCompat) crop.findViewById(R.id.fix_aspect_switch)).isChecked());
        assertEquals(view.imageRect.height(), view.cropRect.height(), 1f);
        // Mirrored: the centred box keeps the middle, and the left-hand red half ends up on the right.
        crop.findViewById(R.id.crop_flip).performClick();
        crop.findViewById(R.id.crop_done).performClick();
        Poll.idleFor(100);
        // No calling activity is set here, so the cropped file's path is read from the result
        // Intent.
        Bitmap out = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("path"));
        assertEquals(150, out.getWidth(), 2);
        assertEquals(200, out.getHeight(), 2);
        assertTrue(Color.red(out.getPixel(out.getWidth() - 5, 100)) > 200);
        assertTrue(Color.blue(out.getPixel(5, 100)) > 200);
    }

    @Test
    public void pipRouteCarriesTheUploadBeingReEdited() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = Images.photo(app.getCacheDir(), "upload.png", 200, 200);
        Intent intent = cropIntent(app, Uri.fromFile(photo), true);
        // The picker adds the user data when it re-edits an upload.
        com.velradex.backgroundchanger.eraser.pojo.UserData upload = new com.velradex.backgroundchanger.eraser.pojo.UserData();
        upload.setFrameType("pip");
        // The picker's extras go inside the same nested bundle, not at the Intent's top level, so
        // the bundle is fetched, extended and put back.
        Bundle bundle = intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        bundle.putParcelable("user_data", upload);
        bundle.putBoolean("user_upload", true);
        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
        org.robolectric.android.controller.ActivityController<CropImageActivity> controller =
                Robolectric.buildActivity(CropImageActivity.class, intent);
        shadowOf(controller.get()).setCallingActivity(new ComponentName(app, PhotoSelectionActivity.class));
        CropImageActivity crop = controller.setup().get();
        crop.findViewById(R.id.crop_done).performClick();
        Poll.idleFor(100);
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(PipEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("user_upload", false));
        // Sets the test's class loader so the UserData parcelable can be read back from the
        // extras.
        next.setExtrasClassLoader(getClass().getClassLoader());
        com.velradex.backgroundchanger.eraser.pojo.UserData carried = next.getParcelableExtra("user_data");
        assertEquals("pip", carried.getFrameType());
    }
}
