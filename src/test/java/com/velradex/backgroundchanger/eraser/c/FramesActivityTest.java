package com.velradex.backgroundchanger.eraser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import sticker.TextSticker;

/** The frame editor, opened by the photo picker (request 10000) for a category and frame chosen in OnlineFramesActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class FramesActivityTest {

    private Application app;

    @BeforeClass
    public static void activityContexts() {
        // FramesActivity reads getDisplay(); Robolectric ties activities to a display only when asked.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @AfterClass
    public static void plainContexts() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
    }

    /** A white photo with a coloured "person" in the middle (40..80 x 40..140). */
    static Uri photo(String name, int person) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(person);
        canvas.drawRect(40, 40, 80, 140, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap shown(FramesActivity frames) {
        return ((BitmapDrawable) frames.customImageView.getDrawable()).getBitmap();
    }

    /** What the picker's photo tap (AdClosedListener) builds for OnlineFramesActivity's frame choice. */
    static FramesActivity open(int current, int position) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = photo("person.png", Color.RED);
        Intent intent = new Intent(app, FramesActivity.class).putExtra("img_uri", uri.toString()).putExtra("uri", uri)
                .putExtra("current", current).putExtra("position", position);
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        assertTrue(Poll.until(() -> frames.customImageView.getDrawable() instanceof BitmapDrawable
                && frames.loadingFrame.getVisibility() == View.GONE));
        return frames;
    }

    static View frameTile(FramesActivity frames, int position) {
        RecyclerView list = frames.framesRecycler;
        list.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("tile " + position + " is laid out", holder);
        return holder.itemView.findViewById(R.id.card_view);
    }

    @Test
    public void cutsThePersonOutInsideTheChosenFrameAndChangesFrames() throws Exception {
        FramesActivity frames = open(1, 2);
        // The HMS stand-in cut the person out: background pixels are transparent, the person kept.
        Bitmap cut = shown(frames);
        assertEquals(0, cut.getPixel(2, 2));
        assertEquals(Color.RED, cut.getPixel(60, 90));
        assertTrue(new File(frames.creationsDir, "savedImage.jpg").length() > 0);
        // Frame 3 of the love category behind and in front of the photo; 5 bundled + 25 online tiles.
        assertEquals(String.valueOf(BackgroundAssets.loveBgs[2]), frames.backgroundPath);
        assertEquals(String.valueOf(BackgroundAssets.loveFgs[2]), frames.foregroundPath);
        assertEquals(30, frames.framesRecycler.getAdapter().getItemCount());

        frameTile(frames, 4).performClick();
        assertEquals(String.valueOf(BackgroundAssets.loveFgs[4]), frames.foregroundPath);
        assertEquals(4, frames.selectedPosition);

        // An online tile downloads the frame into the category folders and puts it on the photo.
        frameTile(frames, 5).performClick();
        String root = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/LoveFrames/";
        assertTrue(Poll.until(() -> (root + ".LoveForeground/love6fg.png").equals(frames.foregroundPath)));
        assertTrue(new File(root + ".LoveBackground/love6bg.jpg").length() > 0);
        assertTrue(new File(root + ".LoveIcons/love6icon.jpg").length() > 0);
        assertEquals(root + ".LoveBackground/love6bg.jpg", frames.backgroundPath);
        assertEquals(30, frames.framesRecycler.getAdapter().getItemCount());

        // Leaving tells the caller (picker -> OnlineFramesActivity) that a frame was downloaded.
        frames.framesListLayout.setVisibility(View.INVISIBLE);
        frames.onBackPressed();
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertTrue(shadowOf(frames).getResultIntent().getBooleanExtra("newFrameDownloaded", false));
    }

    @Test
    public void textDialogAddsAStyledTextSticker() throws Exception {
        FramesActivity frames = open(2, 0);
        frames.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(300);
        assertTrue(frames.textDialog.isShowing());
        ((EditText) frames.textDialog.findViewById(R.id.edit_text_text_dialog)).setText("Happy day");
        frames.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(300);
        assertFalse(frames.textDialog.isShowing());
        assertEquals(1, frames.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) frames.stickerView.stickers.get(0);
        assertEquals("Happy day", sticker.text);
        assertEquals(View.VISIBLE, frames.textOptionsCard.getVisibility());

        // The size button shows the size/shadow panel only.
        frames.findViewById(R.id.size_options_layout).performClick();
        assertEquals(View.VISIBLE, frames.textSizeLayout.getVisibility());
        assertEquals(View.GONE, frames.textColorLayout.getVisibility());
        assertEquals(View.GONE, frames.textFontLayout.getVisibility());
        // The colour button shows the colour panel; a colour picked there goes onto the sticker.
        frames.findViewById(R.id.color_options_layout).performClick();
        assertEquals(View.VISIBLE, frames.textColorLayout.getVisibility());
        assertEquals(View.GONE, frames.textSizeLayout.getVisibility());
        frames.textColorBar.setProgress(frames.textColorBar.getMax() / 2);
        Poll.idleFor(50);
        assertEquals(frames.textColor, frames.stickerState.textColor);
    }

    @Test
    public void stickerButtonAddsThePickedSticker() throws Exception {
        FramesActivity frames = open(1, 0);
        int before = frames.textLayout.getChildCount();
        frames.findViewById(R.id.stickers).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1000, pick.requestCode);
        shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("fromWhichTab", "stickerTab").putExtra("path", "").putExtra("clickPosition", 3));
        Poll.idleFor(50);
        assertEquals(before + 1, frames.textLayout.getChildCount());
        assertTrue(frames.textLayout.getChildAt(before) instanceof app.background.StickerView);
        assertTrue(frames.activeImageSticker == frames.textLayout.getChildAt(before));
    }

    @Test
    public void eraseReturnsTheErasedPhoto() throws Exception {
        FramesActivity frames = open(1, 0);
        frames.findViewById(R.id.erase_linear).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(100, erase.requestCode);
        assertEquals(120, erase.intent.getIntExtra("bb_width", 0));
        assertEquals(160, erase.intent.getIntExtra("bb_height", 0));
        assertTrue(EraseActivity.pendingBitmap == frames.erasedBitmap);

        // The eraser hands back a file; it becomes the photo in the frame.
        Bitmap erased = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        erased.eraseColor(Color.GREEN);
        File file = new File(app.getCacheDir(), "erased.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            erased.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(frames).receiveResult(erase.intent, Activity.RESULT_OK, new Intent().putExtra("erase_path", file.getAbsolutePath()));
        assertTrue(Poll.until(() -> shown(frames).getWidth() == 100));
        assertEquals(Color.GREEN, shown(frames).getPixel(50, 50));
    }

    @Test
    public void changePhotoCutsOutTheNewPhoto() throws Exception {
        FramesActivity frames = open(1, 0);
        frames.findViewById(R.id.change_bg_from_gal).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("from_main", false));
        Uri second = photo("second.png", Color.BLUE);
        shadowOf(frames).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", second.toString()));
        assertTrue(Poll.until(() -> shown(frames).getPixel(60, 90) == Color.BLUE));
        assertEquals(0, shown(frames).getPixel(2, 2));
    }

    @Test
    public void saveOpensTheShareScreen() throws Exception {
        FramesActivity frames = open(1, 0);
        frames.findViewById(R.id.save_image_imageView).performClick();
        assertTrue(Poll.until(() -> shadowOf(frames).peekNextStartedActivity() != null));
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getExtras().get("media_object"));
    }
}
