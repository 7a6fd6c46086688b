/*
 * Robolectric tests that drive PipEditActivity through its own views, check the intents it starts,
 * and check the pixels it renders. Each test starts the activity with open() or an equivalent
 * build, which writes a generated cropped_image.jpg into the app files directory and passes its
 * absolute path as the "Uri" extra. Some tests rewrite that same file after startup, so later
 * steps such as the crop result or the filter read the new image. Fakes that the activity must see
 * are installed before the activity is built, namely MediaStoreFake and the local hosts server.
 * Results are collected by idling with Poll and by reading the shadow's started-activity queue.
 */
package com.velradex.backgroundchanger.eraser.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;

/** The PIP editor, opened by the crop screen (AdContinueAction) with the cropped file in "Uri". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipEditActivityTest {


    /**
     * Builds the activity from a fresh 200 x 200 photo and runs it through setup(), which covers
     * create, start, resume and visible. It then idles 500 ms through Poll so the work posted
     * during startup can settle before a test inspects fields such as sourceBitmap.
     */
    static PipEditActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cropped = Images.photo(app.getFilesDir(), "cropped_image.jpg", 200, 200);
        Intent intent = new Intent(app, PipEditActivity.class).putExtra("Uri", cropped.getAbsolutePath());
        PipEditActivity pip = Robolectric.buildActivity(PipEditActivity.class, intent).setup().get();
        Poll.idleFor(500);
        return pip;
    }

    /**
     * Opens the frame picker, then sets the RecyclerView to an exact 2000 x 100 size and lays it
     * out so that its items are bound. Without this layout findViewHolderForAdapterPosition
     * returns null and the assert fails. A position that falls outside the 2000 px width fails the
     * same way.
     */
    static void tapFrame(PipEditActivity pip, int position) {
        pip.findViewById(R.id.frames_lin_lay).performClick();
        RecyclerView frames = pip.findViewById(R.id.frames_recyclerView);
        frames.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 2000, 100);
        RecyclerView.ViewHolder holder = frames.findViewHolderForAdapterPosition(position);
        assertNotNull("frame item " + position, holder);
        // The click listener sits on card_view inside the item, not on the item root.
        holder.itemView.findViewById(R.id.card_view).performClick();
        Poll.idleFor(400);
    }

    @Test
    public void bundledFrameMasksPhotoThenSaveOpensShare() throws Exception {
        // Installed before the activity is built so the save path inserts through the fake, which
        // the test then counts.
        MediaStoreFake media = MediaStoreFake.install();
        PipEditActivity pip = open();
        assertNotNull(pip.sourceBitmap);
        // Adapter position 2 is the third bundled frame, and selectedFramePath stores its drawable
        // id as a string.
        tapFrame(pip, 2);
        assertEquals(String.valueOf(R.drawable.pip3), pip.selectedFramePath);
        ImageView background = pip.findViewById(R.id.background_imageView);
        Bitmap masked = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // pipmask3 cuts the middle out of the background copy; its border keeps the photo.
        assertEquals(0, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));
        assertEquals(255, Color.alpha(masked.getPixel(1, 1)));

        pip.findViewById(R.id.save_image_imageView).performClick();
        Intent share = null;
        // The activity is polled for up to 200 rounds of 20 ms looper idle plus a 20 ms real
        // sleep, about 8 s in total. The real sleep lets the save run off the main thread, and the
        // loop stops at the first started activity.
        for (int i = 0; i < 200 && share == null; i++) {
            Poll.idleFor(20);
            Thread.sleep(20);
            share = shadowOf(pip).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        UserData data = share.getParcelableExtra("user_data");
        assertEquals("pip", data.getFrameType());
        assertEquals("Pip", data.getEffectType());
        assertEquals(String.valueOf(R.drawable.pip3), data.getPipFramePath());
        assertNotNull(share.getParcelableExtra("media_object"));
        // Exactly one insert shows that the single save did not write twice.
        assertEquals(1, media.inserted);
        assertTrue(media.fileOf(android.net.Uri.parse("content://media/external/images/media/1")).length() > 0);
    }

    @Test
    public void stickerButtonOpensStickersAndResultAddsSticker() throws Exception {
        PipEditActivity pip = open();
        pip.findViewById(R.id.stickers).performClick();
        Poll.idleFor(100);
        // The sticker picker is started for a result, so it is read from the for-result queue and
        // not from getNextStartedActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(1000, req.requestCode);
        android.view.ViewGroup text = pip.findViewById(R.id.text_layout);
        int before = text.getChildCount();
        // These extras mimic a pick on the sticker tab at position 3. Delivering them back through
        // receiveResult reaches the activity's result handling, which must add exactly one child
        // to text_layout.
        Intent result = new Intent().putExtra("fromWhichTab", "stickerTab").putExtra("clickPosition", 3).putExtra("path", "");
        shadowOf(pip).receiveResult(req.intent, Activity.RESULT_OK, result);
        Poll.idleFor(100);
        assertEquals(before + 1, text.getChildCount());
    }

    /**
     * File.list returns null when the directory is absent or unreadable, and here that counts as
     * zero files.
     */
    static int count(String dir) {
        String[] names = new File(dir).list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void serverFrameDownloadsFrameIconAndMask() throws Exception {
        // Started before the activity is built, since open() runs the startup that fills
        // pipUrlList.
        app.devserver.LocalHostsServer.start();
        PipEditActivity pip = open();
        // These counts are taken before the tap. For example, with 10 bundled, 0 downloaded and 5
        // on the server, the tap hits position 10, each directory then holds 1 file, pipUrlList
        // drops to 4, and the adapter still shows 10 + 0 + 5 = 15.
        int bundled = pip.iconResIds.length;
        int downloaded = count(pip.frameRootPath);
        int onServer = pip.pipUrlList.size();
        // The first position after the bundled frames is the first server frame (nothing downloaded yet).
        tapFrame(pip, bundled + downloaded);
        assertTrue("the frame, icon and mask are fetched",
                Poll.until(() -> pip.selectedFramePath.startsWith(pip.frameRootPath)));
        assertEquals("Frame Downloaded Successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The frame, the mask and the icon each add exactly one file, each in its own directory.
        assertEquals(downloaded + 1, count(pip.frameRootPath));
        assertEquals(downloaded + 1, count(pip.maskRootPath));
        assertEquals(downloaded + 1, count(pip.iconRootPath));
        assertEquals(onServer - 1, pip.pipUrlList.size());
        assertTrue(new File(pip.selectedMaskPath).length() > 0);
        // The list now holds the download after the bundled frames, one fewer on the server.
        RecyclerView frames = pip.findViewById(R.id.frames_recyclerView);
        assertEquals(bundled + downloaded + onServer, frames.getAdapter().getItemCount());
    }

    @Test
    public void changeBackgroundPicksThenCropsThenReplacesBackground() throws Exception {
        PipEditActivity pip = open();
        pip.findViewById(R.id.change_bg_from_gal).performClick();
        // The gallery picker must be started with request code 600 and with from_main set to true.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity.class.getName(),
                pick.intent.getComponent().getClassName());
        assertEquals(600, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("from_main", false));

        Application app = RuntimeEnvironment.getApplication();
        android.net.Uri picked = android.net.Uri.fromFile(Images.photo(app.getCacheDir(), "bg.png", 120, 120));
        // Returning a picked uri must immediately launch the crop screen, which the next line
        // reads from the same queue.
        shadowOf(pip).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("uri", picked));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity.class.getName(),
                crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        android.os.Bundle bundle = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // The bundle holds the app's own parcelable CropImageOptions, so it needs the test class
        // loader before getParcelable can unparcel it.
        bundle.setClassLoader(getClass().getClassLoader());
        assertEquals(picked, bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE"));
        assertTrue(((com.velradex.backgroundchanger.eraser.crop_image.CropImageOptions)
                bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS")).fixAspectRatio);

        // The crop writes cropped_image.jpg, the path PIP keeps in sourceUriPath: a 120 x 120 square now.
        Images.photo(app.getFilesDir(), "cropped_image.jpg", 120, 120);
        // Both references are kept so the asserts can tell a new bitmap and drawable apart from
        // the old ones, not just compare their contents.
        Bitmap before = pip.sourceBitmap;
        ImageView background = pip.findViewById(R.id.background_imageView1);
        android.graphics.drawable.Drawable shownBefore = background.getDrawable();
        // The result intent is empty, and the activity reloads from the file written above. A
        // width of 120 rather than 200 proves the reload read that file.
        shadowOf(pip).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertNotSame(before, pip.sourceBitmap);
        assertEquals(120, pip.sourceBitmap.getWidth());
        assertNotSame(shownBefore, background.getDrawable());
        // Replacing the background must also show the blur panel.
        assertEquals(View.VISIBLE, pip.findViewById(R.id.blur_rel_lay).getVisibility());
    }

    @Test
    public void blurSliderBlursBackgroundCopy() throws Exception {
        PipEditActivity pip = open();
        // Opens the blur panel, then gives the seek bar an exact 500 x 60 size so that touch x
        // values map onto its track.
        pip.findViewById(R.id.blur_lin_lay).performClick();
        com.velradex.backgroundchanger.eraser.DiscreteSeekBar bar = pip.findViewById(R.id.blur_seekBar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 60);
        long t = android.os.SystemClock.uptimeMillis();
        // This is a drag that shares one downTime t. It goes down at the middle, x = 250, moves to
        // x = 400 and lifts there, which must raise blurProgress above 5.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, 30, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 400, 30, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 400, 30, 0));
        Poll.idleFor(100);
        assertTrue(pip.blurProgress > 5);
        Bitmap blurred = ((BitmapDrawable) ((ImageView) pip.findViewById(R.id.background_imageView1)).getDrawable()).getBitmap();
        // The photo's red/blue edge is smeared: the pixel just left of the middle mixes in blue.
        int edge = blurred.getPixel(blurred.getWidth() / 2 - 2, blurred.getHeight() / 2);
        // The hex value is the failure message. Red and blue both above 20 show that the two
        // halves have mixed.
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 20 && Color.red(edge) > 20);
    }

    @Test
    public void reEditOfUploadHidesFramePickerAndKeepsItsFrameType() throws Exception {
        MediaStoreFake media = MediaStoreFake.install();
        Application app = RuntimeEnvironment.getApplication();
        File cropped = Images.photo(app.getFilesDir(), "cropped_image.jpg", 200, 200);
        // Built like the UserData of an earlier upload: a pip5 frame with its pipmask5, width 500,
        // no blur, and a layout-params string.
        UserData upload = new UserData();
        upload.setFrameType("pip");
        upload.setFrameWidth(500);
        upload.setEffectType("Pip");
        upload.setPipFramePath(String.valueOf(R.drawable.pip5));
        upload.setPipMaskPath(String.valueOf(R.drawable.pipmask5));
        upload.setBlurProgress(0);
        upload.setLayoutParams("219, 160, 56, 58");
        // AdContinueAction's extras for a user upload.
        Intent intent = new Intent(app, PipEditActivity.class).putExtra("Uri", cropped.getAbsolutePath())
                .putExtra("user_upload", true);
        // The UserData travels in a Bundle that is merged into the extras, next to the user_upload
        // flag.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("user_data", upload);
        intent.putExtras(bundle);
        PipEditActivity pip = Robolectric.buildActivity(PipEditActivity.class, intent).setup().get();
        Poll.idleFor(500);
        // On a re-edit the frame picker is hidden, and the frame comes from the passed UserData.
        assertEquals(View.GONE, pip.findViewById(R.id.frames_lin_lay).getVisibility());
        assertEquals(String.valueOf(R.drawable.pip5), pip.selectedFramePath);

        pip.findViewById(R.id.save_image_imageView).performClick();
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Poll.idleFor(20);
            Thread.sleep(20);
            share = shadowOf(pip).getNextStartedActivity();
        }
        assertNotNull(share);
        UserData saved = share.getParcelableExtra("user_data");
        assertEquals(String.valueOf(R.drawable.pip5), saved.getPipFramePath());
        // The frame width given in the upload must pass unchanged into the saved UserData.
        assertEquals(500, saved.getFrameWidth());
        assertEquals(1, media.inserted);
    }

    @Test
    public void filterPickRedrawsPhotoThroughFilter() throws Exception {
        PipEditActivity pip = open();
        // A mid-grey photo: the preset's tone curve moves mid-tones.
        Images.photo(RuntimeEnvironment.getApplication().getFilesDir(), "cropped_image.jpg", 200, 200, 0xFF7F7F7F, 0xFF7F7F7F);
        pip.findViewById(R.id.filter_lay).performClick();
        Poll.idleFor(100);
        assertEquals(View.VISIBLE, pip.findViewById(R.id.filters_rel_layout).getVisibility());
        RecyclerView filters = pip.findViewById(R.id.filters_recycle);
        // The filter list is laid out 3000 px wide so that the holder for position 1 is bound
        // before it is clicked.
        filters.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 3000, 100);
        ImageView photo = pip.findViewById(R.id.photo);
        android.graphics.drawable.Drawable before = photo.getDrawable();
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Filter1 is drawn off the main thread (the GL renderer's CPU path here), then shown.
        assertTrue(Poll.until(() -> photo.getDrawable() != before && photo.getDrawable() instanceof BitmapDrawable
                && pip.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE));
        Bitmap filtered = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The sample is taken a quarter of the way across and halfway down. The source value 0x7F
        // is 127 per channel, so green above 0x87, which is 135, means it rose by more than 8
        // levels.
        int pixel = filtered.getPixel(filtered.getWidth() / 4, filtered.getHeight() / 2);
        // Filter1 lifts the mid-grey.
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 0x87);
    }

    @Test
    public void addTextPutsTextStickerOnPhoto() throws Exception {
        PipEditActivity pip = open();
        // The text option opens textDialog. Typing into its EditText and pressing done must add
        // one TextSticker that holds the same string, and must close the dialog.
        pip.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(100);
        assertTrue(pip.textDialog.isShowing());
        android.widget.EditText input = pip.textDialog.findViewById(R.id.edit_text_text_dialog);
        input.setText("Hello PIP");
        pip.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(500);
        assertEquals(1, pip.stickerView.stickers.size());
        sticker.TextSticker text = (sticker.TextSticker) pip.stickerView.stickers.get(0);
        assertEquals("Hello PIP", text.text);
        org.junit.Assert.assertFalse(pip.textDialog.isShowing());
    }
}
