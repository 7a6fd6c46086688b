/*
 * Robolectric tests that drive FramesActivity the way its callers launch it, then check the
 * cut-out photo's pixels, the frame layer paths, the panels shown and the intents it starts or
 * returns. The photo, open and openSeasonal helpers build each launch intent from a freshly drawn
 * photo in the cache directory, then poll until the photo is shown and the loading overlay is
 * gone. Frame files are read and written under MediaUtils.getStoragePath(app), and the tests build
 * their expected paths from that same root. Asynchronous work such as downloads, saving and layout
 * is awaited through Poll.until or Poll.idleFor rather than assumed to be done.
 */
package com.velradex.backgroundchanger.eraser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import sticker.TextSticker;
import com.velradex.backgroundchanger.eraser.Poll;

/** The frame editor, opened by the photo picker (request 10000) for a category and frame chosen in OnlineFramesActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class FramesActivityTest {

    /**
     * Set in setUp; used for the cache directory and as the context for storage-path lookups.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, because the download tests poll for files that
        // only appear once the frame requests succeed.
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the static storage path so each test starts without the previous test's value;
        // the assertions then build their expected folders from MediaUtils.getStoragePath(app).
        MediaUtils.storagePath = null;
    }

    @After
    public void drawPendingFrames() {
        // The shadow slider's tooltip listens to layout passes; a frame left pending would run in the next
        // test's setup, before its application exists.
        Poll.idleFor(100);
    }

    /** A white photo with a coloured "person" in the middle (40..80 x 40..140). */
    static Uri photo(String name, int person) throws Exception {
        // The rectangle (40, 40, 80, 140) fills x 40..79 and y 40..139, so (60, 90) always lands
        // on the person and (2, 2) on the white background; the tests rely on these two probe
        // points.
        Bitmap bmp = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(person);
        canvas.drawRect(40, 40, 80, 140, paint);
        // Each call with the same name overwrites the earlier file, which is why every open call
        // can reuse "person.png".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact Color values drawn here survive the round trip and can
            // be compared with assertEquals.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static Bitmap shown(FramesActivity frames) {
        // Casts without checking, so callers use it only after open has polled until the drawable
        // is a BitmapDrawable.
        return ((BitmapDrawable) frames.customImageView.getDrawable()).getBitmap();
    }

    /** What the picker's photo tap (AdClosedListener) builds for OnlineFramesActivity's frame choice. */
    public static FramesActivity open(int current, int position) throws Exception {
        // Uses a red person, so pixel checks can compare against Color.RED.
        return open(current, position, Color.RED);
    }

    static FramesActivity open(int current, int position, int person) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = photo("person.png", person);
        // Passes the same photo both as an "img_uri" string and as a "uri" Parcelable; "current"
        // picks the category and "position" is a zero-based frame index (position 2 selects
        // loveBgs[2]).
        Intent intent = new Intent(app, FramesActivity.class).putExtra("img_uri", uri.toString()).putExtra("uri", uri)
                .putExtra("current", current).putExtra("position", position);
        // setup() runs the activity through create, start and resume, but the photo is still
        // loaded and cut out asynchronously, hence the poll below.
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        // The poll's result is asserted, so a photo that never loads fails here rather than in a
        // later pixel check.
        assertTrue(Poll.until(() -> frames.customImageView.getDrawable() instanceof BitmapDrawable
                && frames.loadingFrame.getVisibility() == View.GONE));
        return frames;
    }

    static View frameTile(FramesActivity frames, int position) {
        RecyclerView list = frames.framesRecycler;
        // A RecyclerView only has view holders for positions it has laid out, so the tile is
        // scrolled into view and the looper idled before the lookup; otherwise the lookup returns
        // null.
        list.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("tile " + position + " is laid out", holder);
        // The click is sent to the card_view inside the tile, not to the tile's root view.
        return holder.itemView.findViewById(R.id.card_view);
    }

    @Test
    public void cutsThePersonOutInsideTheChosenFrameAndChangesFrames() throws Exception {
        // Category 1 is love; frame index 2 is the third love frame.
        FramesActivity frames = open(1, 2);
        // The HMS stand-in cut the person out: background pixels are transparent, the person kept.
        Bitmap cut = shown(frames);
        // A pixel value of 0 is fully transparent: the white background around the person was
        // removed, while the red inside was kept.
        assertEquals(0, cut.getPixel(2, 2));
        assertEquals(Color.RED, cut.getPixel(60, 90));
        // Loading the photo also writes a non-empty savedImage.jpg into creationsDir.
        assertTrue(new File(frames.creationsDir, "savedImage.jpg").length() > 0);
        // Frame 3 of the love category behind and in front of the photo; 5 bundled + 25 online tiles.
        assertEquals(String.valueOf(BackgroundAssets.loveBgs[2]), frames.backgroundPath);
        assertEquals(String.valueOf(BackgroundAssets.loveFgs[2]), frames.foregroundPath);
        assertEquals(30, frames.framesRecycler.getAdapter().getItemCount());

        // Tile 4 is the last bundled frame (indices 0..4), so the tap switches straight to
        // loveFgs[4] without any download.
        frameTile(frames, 4).performClick();
        assertEquals(String.valueOf(BackgroundAssets.loveFgs[4]), frames.foregroundPath);
        assertEquals(4, frames.selectedPosition);

        // An online tile downloads the frame into the category folders and puts it on the photo.
        frameTile(frames, 5).performClick();
        String root = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/LoveFrames/";
        // The download is asynchronous; once it finishes, foregroundPath holds a file path instead
        // of a resource id.
        assertTrue(Poll.until(() -> (root + ".LoveForeground/love6fg.png").equals(frames.foregroundPath)));
        assertTrue(new File(root + ".LoveBackground/love6bg.jpg").length() > 0);
        assertTrue(new File(root + ".LoveIcons/love6icon.jpg").length() > 0);
        assertEquals(root + ".LoveBackground/love6bg.jpg", frames.backgroundPath);
        // The count stays 30: the downloaded frame replaces its online tile instead of being added
        // beside it.
        assertEquals(30, frames.framesRecycler.getAdapter().getItemCount());

        // Leaving tells the caller (picker -> OnlineFramesActivity) that a frame was downloaded.
        frames.framesListLayout.setVisibility(View.INVISIBLE);
        frames.onBackPressed();
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        // The flag is true because tile 5 was downloaded during this session.
        assertTrue(shadowOf(frames).getResultIntent().getBooleanExtra("newFrameDownloaded", false));
    }

    @Test
    public void textDialogAddsAStyledTextSticker() throws Exception {
        FramesActivity frames = open(2, 0);
        frames.findViewById(R.id.add_text_lin_lay).performClick();
        // Showing the dialog is posted, so the looper is idled before checking isShowing.
        Poll.idleFor(300);
        assertTrue(frames.textDialog.isShowing());
        ((EditText) frames.textDialog.findViewById(R.id.edit_text_text_dialog)).setText("Happy day");
        frames.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(300);
        assertFalse(frames.textDialog.isShowing());
        // Pressing done with text adds exactly one sticker to the sticker view.
        assertEquals(1, frames.stickerView.stickers.size());
        TextSticker sticker = (TextSticker) frames.stickerView.stickers.get(0);
        assertEquals("Happy day", sticker.text);
        // The box is the laid-out preview's size: the text keeps its 60 sp (60 px here) on the sticker.
        assertTrue(sticker.width + "x" + sticker.height, sticker.width > 180 && sticker.height >= 60);
        assertEquals(60f, sticker.paint.getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, frames.textOptionsCard.getVisibility());

        // The size button shows the size/shadow panel only.
        frames.findViewById(R.id.size_options_layout).performClick();
        // The size, colour and font panels are mutually exclusive: opening one hides the other
        // two.
        assertEquals(View.VISIBLE, frames.textSizeLayout.getVisibility());
        assertEquals(View.GONE, frames.textColorLayout.getVisibility());
        assertEquals(View.GONE, frames.textFontLayout.getVisibility());
        // The colour button shows the colour panel; a colour picked there goes onto the sticker.
        frames.findViewById(R.id.color_options_layout).performClick();
        assertEquals(View.VISIBLE, frames.textColorLayout.getVisibility());
        assertEquals(View.GONE, frames.textSizeLayout.getVisibility());
        // The exact colour at half the bar is not pinned; the test only checks that the activity's
        // chosen textColor is copied into the sticker state.
        frames.textColorBar.setProgress(frames.textColorBar.getMax() / 2);
        Poll.idleFor(50);
        assertEquals(frames.textColor, frames.stickerState.textColor);
        // The shadow slider (in tenths) sets the sticker's shadow offset.
        frames.findViewById(R.id.size_options_layout).performClick();
        // With tenths, slider value 25 becomes 2.5, and that same value goes to both shadowDx and
        // shadowOffset.
        frames.shadowSlider.setValue(25f);
        assertEquals(2.5f, frames.stickerState.shadowDx, 0.001f);
        assertEquals(2.5f, frames.stickerState.shadowOffset, 0.001f);
        // The font list: 20 asset fonts; a tap puts the font on the sticker.
        frames.findViewById(R.id.font_options_layout).performClick();
        assertEquals(View.VISIBLE, frames.textFontLayout.getVisibility());
        RecyclerView fonts = frames.findViewById(R.id.font_recycler_view);
        // The adapter lists 20 fonts.
        assertEquals(20, fonts.getAdapter().getItemCount());
        Poll.idleFor(50);
        // Position 3 is scrolled to and laid out before its holder is looked up, for the same
        // reason as in frameTile.
        fonts.scrollToPosition(3);
        Poll.idleFor(50);
        fonts.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.font_touch).performClick();
        Poll.idleFor(150);
        // A font tap updates both the activity's fontIndex and the sticker state's index.
        assertEquals(3, frames.fontIndex);
        assertEquals(3, frames.stickerState.fontIndex);
    }

    @Test
    public void stickerButtonAddsThePickedSticker() throws Exception {
        FramesActivity frames = open(1, 0);
        // Recorded first so the check below needs exactly one new child, whatever the layout held
        // before.
        int before = frames.textLayout.getChildCount();
        frames.findViewById(R.id.stickers).performClick();
        // Removes the recorded intent from the shadow's queue, so later calls see only newer
        // starts.
        ShadowActivity.IntentForResult pick = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1000, pick.requestCode);
        // The reply is fed back through onActivityResult with request 1000, mimicking the sticker
        // picker's answer from its sticker tab at position 3.
        shadowOf(frames).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putExtra("fromWhichTab", "stickerTab").putExtra("path", "").putExtra("clickPosition", 3));
        Poll.idleFor(50);
        assertEquals(before + 1, frames.textLayout.getChildCount());
        assertTrue(frames.textLayout.getChildAt(before) instanceof app.background.StickerView);
        // Identity check: the sticker just appended is the one made active.
        assertTrue(frames.activeImageSticker == frames.textLayout.getChildAt(before));
    }

    @Test
    public void eraseReturnsTheErasedPhoto() throws Exception {
        FramesActivity frames = open(1, 0);
        frames.findViewById(R.id.erase_linear).performClick();
        ShadowActivity.IntentForResult erase = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(100, erase.requestCode);
        // The extras carry the photo's 120 x 160 size from the photo helper.
        assertEquals(120, erase.intent.getIntExtra("bb_width", 0));
        assertEquals(160, erase.intent.getIntExtra("bb_height", 0));
        // The bitmap is handed to EraseActivity through the static pendingBitmap field rather than
        // an intent extra; == checks it is the same object.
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
        // The gallery is opened with request 1 and the from_main flag set.
        assertEquals(1, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("from_main", false));
        Uri second = photo("second.png", Color.BLUE);
        // The new photo has the same layout but a blue person; a blue pixel at (60, 90) alongside
        // a transparent (2, 2) shows that the cut-out ran again on it.
        shadowOf(frames).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", second.toString()));
        assertTrue(Poll.until(() -> shown(frames).getPixel(60, 90) == Color.BLUE));
        assertEquals(0, shown(frames).getPixel(2, 2));
    }

    @Test
    public void saveOpensTheShareScreen() throws Exception {
        FramesActivity frames = open(1, 0);
        frames.findViewById(R.id.save_image_imageView).performClick();
        // Saving is asynchronous; peek waits without consuming, and the next line then takes the
        // intent off the queue.
        assertTrue(Poll.until(() -> shadowOf(frames).peekNextStartedActivity() != null));
        Intent share = shadowOf(frames).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The framed photo (the 360 x 450 canvas) is in the media store; its frame goes along for the share screen.
        Media media = share.getParcelableExtra("media_object");
        // The saved file is named after the activity's timestamp field.
        assertEquals(frames.timestamp + ".jpg", media.name);
        // media.path is a content URI string, so the image is read back through the
        // ContentResolver.
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(media.path)));
        assertEquals(frames.imageContainer.getWidth(), saved.getWidth());
        assertEquals(frames.imageContainer.getHeight(), saved.getHeight());
        UserData data = share.getParcelableExtra("user_data");
        // Category 1 reports frame type "Love", and position 0 gives loveFgs[0] as the foreground.
        assertEquals("Love", data.getFrameType());
        assertEquals(String.valueOf(BackgroundAssets.loveFgs[0]), data.getForegroundPath());
    }

    /** What SeasonalOnlineFramesActivity.open builds: 3 season frames, the first one already downloaded. */
    static FramesActivity openSeasonal(ActivityController<FramesActivity>[] keep) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The seasonal category is described entirely by this parcel, with no "current" extra;
        // width, height and folder name are set here.
        SeasonalData data = new SeasonalData();
        data.setWidth(480);
        data.setHeight(640);
        data.setFolderName("Seasonal");
        String link = "https://frames.example/seasonal/seasonal";
        // The links are numbered 1..3, so the file names the activity derives are seasonal1 to
        // seasonal3.
        for (int i = 1; i <= 3; i++) {
            data.addForegroundToList(link + i + "fg.png");
            data.addBackgroundToList(link + i + "bg.jpg");
            data.addIconToList(link + i + "icon.jpg");
        }
        String dir = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/Seasonal/";
        // Only frame 1's icon, background and foreground are written, so frame 1 counts as
        // downloaded and frames 2 and 3 do not.
        for (String part : new String[]{".icons/seasonal1icon.jpg", ".background/seasonal1bg.jpg", ".foreground/seasonal1fg.png"}) {
            File file = new File(dir + part);
            // Creates the hidden .icons, .background and .foreground folders first, because
            // FileOutputStream does not create parent directories.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("seasonalData", data);
        Intent intent = new Intent(app, FramesActivity.class).putExtras(bundle).putExtra("position", 0)
                .putExtra("img_uri", photo("person.png", Color.RED).toString());
        // The controller goes into keep[0] so the caller can recreate the activity later; the
        // array serves as a second return value.
        keep[0] = Robolectric.buildActivity(FramesActivity.class, intent).setup();
        FramesActivity frames = keep[0].get();
        assertTrue(Poll.until(() -> frames.customImageView.getDrawable() instanceof BitmapDrawable
                && frames.loadingFrame.getVisibility() == View.GONE));
        return frames;
    }

    @Test
    public void seasonalFrameListDownloadsAFrameAndReportsIt() throws Exception {
        // Java cannot create a generic array directly, so a raw array is created and the unchecked
        // warning suppressed.
        @SuppressWarnings("unchecked")
        ActivityController<FramesActivity>[] keep = new ActivityController[1];
        FramesActivity frames = openSeasonal(keep);
        String dir = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/Seasonal/";
        // Frame 1's paths point at the local files written by openSeasonal.
        assertEquals(dir + ".background/seasonal1bg.jpg", frames.backgroundPath);
        assertEquals(dir + ".foreground/seasonal1fg.png", frames.foregroundPath);
        assertEquals(3, frames.framesRecycler.getAdapter().getItemCount());
        // A downloaded tile has no label; one that still needs downloading is labelled "Download".
        assertNull(frames.frameItems.get(0).label);
        assertEquals("Download", frames.frameItems.get(1).label);

        // Looked up without scrolling; with only three tiles the test expects position 1 to be
        // laid out already, and assertNotNull catches it if not.
        RecyclerView.ViewHolder tile = frames.framesRecycler.findViewHolderForAdapterPosition(1);
        assertNotNull(tile);
        tile.itemView.findViewById(R.id.relative).performClick();
        // After the download the tile's label changes to "New".
        assertTrue(Poll.until(() -> "New".equals(frames.frameItems.get(1).label)));
        assertTrue(new File(dir + ".background/seasonal2bg.jpg").length() > 0);
        assertTrue(new File(dir + ".icons/seasonal2icon.jpg").length() > 0);
        // The downloaded frame is applied at once: the foreground now points at seasonal2.
        assertEquals(dir + ".foreground/seasonal2fg.png", frames.foregroundPath);
        assertTrue(new File(frames.foregroundPath).length() > 0);

        frames.framesListLayout.setVisibility(View.INVISIBLE);
        frames.onBackPressed();
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        // The result lists adapter position 1 and exactly one downloaded path, the frame fetched
        // above.
        assertEquals(Collections.singletonList(1), result.getIntegerArrayListExtra("downloadedItemPositionsArrayList"));
        assertEquals(1, result.getStringArrayListExtra("downloadedItemPathsArrayList").size());
    }

    @Test
    public void seasonalFolderSurvivesRecreation() throws Exception {
        @SuppressWarnings("unchecked")
        ActivityController<FramesActivity>[] keep = new ActivityController[1];
        openSeasonal(keep);
        // recreate() destroys the activity and builds a new instance, which keep[0].get() then
        // returns.
        keep[0].recreate();
        FramesActivity again = keep[0].get();
        // The folder name from the seasonal parcel is still known after recreation.
        assertEquals("Seasonal", again.folderName);
        // The frame adapter is rebuilt asynchronously after recreation, so it is polled for.
        assertTrue(Poll.until(() -> again.frameAdapter != null));
        String dir = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/Seasonal/";
        assertEquals(dir + ".background/seasonal1bg.jpg", again.backgroundPath);
        assertNull(again.frameItems.get(0).label);
    }

    @Test
    public void pickersHideOnlyTheFrameListAndDeleteDialogAsksForANewPhoto() throws Exception {
        // Category 6 is hoarding; position 3 is its fourth bundled frame.
        FramesActivity frames = open(6, 3);
        // Bundled hoarding frame 4 has its own foreground layer.
        assertEquals(String.valueOf(R.drawable.hoarding4fg), frames.foregroundPath);
        View list = frames.findViewById(R.id.frames_recycleView_rel_lay);
        View tools = frames.findViewById(R.id.main);
        // The frames button toggles the frame list.
        boolean listShown = list.getVisibility() == View.VISIBLE;
        frames.findViewById(R.id.frames_lin_lay).performClick();
        assertEquals(listShown ? View.INVISIBLE : View.VISIBLE, list.getVisibility());
        if (list.getVisibility() != View.VISIBLE) {
            frames.findViewById(R.id.frames_lin_lay).performClick();
        }
        assertEquals(View.VISIBLE, list.getVisibility());

        // A picker opened from the tool bar hides the frame list, not the tool bar.

        frames.findViewById(R.id.change_bg_from_gal).performClick();
        // Opening the gallery from the tool bar hides the frame list but leaves the tool bar
        // visible.
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());
        // Consuming this request leaves the queue empty, so the next lookup finds the intent
        // started by the delete dialog.
        assertEquals(1, shadowOf(frames).getNextStartedActivityForResult().requestCode);

        // The delete dialog's "yes" asks for a new photo with the request this screen handles (1).
        frames.deleteDialog.show();
        // Pressing "yes" closes the dialog and opens the gallery with request 1.
        frames.deleteDialog.findViewById(R.id.yes).performClick();
        assertFalse(frames.deleteDialog.isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
    }

    @Test
    public void filterPanelRecoloursThePhoto() throws Exception {
        // A mid-grey person with red channel 0x7F leaves room to see brightening.
        FramesActivity frames = open(1, 0, 0xFF7F7F80);
        // The filters panel replaces the tool bar; back brings the tool bar again.
        frames.findViewById(R.id.filter_lay).performClick();
        assertEquals(View.VISIBLE, frames.filtersLayout.getVisibility());
        assertEquals(View.INVISIBLE, frames.framesPanel.getVisibility());
        RecyclerView filters = frames.filtersRecycler;
        // The filter list has 21 entries.
        assertEquals(21, filters.getAdapter().getItemCount());
        Poll.idleFor(50);
        // With no filter chosen yet, the person keeps its original colour.
        assertEquals(0xFF7F7F80, shown(frames).getPixel(60, 90));
        // Filter1 brightens the grey person; the cut-out background stays transparent.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Brightening must raise the red channel from 0x7F to above 0x8F, a rise of more than 16.
        assertTrue(Poll.until(() -> Color.red(shown(frames).getPixel(60, 90)) > 0x8F));
        assertEquals(0, shown(frames).getPixel(2, 2));
        // The edit tab's sliders report tenths: 57 shows "5" and sets brightness 5.7 on the photo view.
        frames.findViewById(R.id.show_edit_relative_layout).performClick();
        assertEquals(View.VISIBLE, frames.editLayout.getVisibility());
        assertEquals(View.GONE, filters.getVisibility());
        frames.brightnessBar.setValue(57f);
        // 5.7 shows as "5", not "6": the label truncates rather than rounds.
        assertEquals("5", frames.brightnessValue.getText().toString());
        assertEquals(5.7f, frames.customImageView.brightness, 0.001f);
        // Back closes the filters panel and shows the frames panel again.
        frames.onBackPressed();
        assertEquals(View.INVISIBLE, frames.filtersLayout.getVisibility());
        assertEquals(View.VISIBLE, frames.framesPanel.getVisibility());
    }

    @Test
    public void downloadedPresetOpensWithItsOwnFrameLayers() throws Exception {
        // A foreground_background preset as FrameDownloader stores it and the picker's FramesLaunchCallback passes it on.
        File dir = new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.PredefinedFrames");
        // Creates the .PredefinedFrames folder under the storage root before writing the two layer
        // files.
        dir.mkdirs();
        File bg = new File(dir, "sunset_bg.jpg");
        File fg = new File(dir, "sunset_fg.png");
        for (File file : new File[]{bg, fg}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Both layer paths and both root paths point into the same folder.
        UserData data = new UserData();
        data.setForegroundPath(fg.getAbsolutePath());
        data.setBackgroundPath(bg.getAbsolutePath());
        data.setForegroundRootPath(dir.getAbsolutePath());
        data.setBackgroundRootPath(dir.getAbsolutePath());
        data.setEffectType("foreground_background");
        data.setFrameType("Presets");
        data.setWidth(480);
        data.setHeight(640);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_data", data);
        // A user_upload launch carries a user_data bundle instead of the "current" and "position"
        // extras.
        Intent intent = new Intent(app, FramesActivity.class).putExtra("img_uri", photo("person.png", Color.RED).toString())
                .putExtra("user_upload", true).putExtras(bundle);
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        assertTrue(Poll.until(() -> frames.customImageView.getDrawable() instanceof BitmapDrawable
                && frames.loadingFrame.getVisibility() == View.GONE));
        assertEquals(Color.RED, shown(frames).getPixel(60, 90));
        assertEquals(0, shown(frames).getPixel(2, 2));
        assertEquals(bg.getAbsolutePath(), frames.backgroundPath);
        assertEquals(fg.getAbsolutePath(), frames.foregroundPath);
        // The 48-pixel widths show the layer views show the preset's own files, not bundled
        // drawables.
        assertEquals(48, ((BitmapDrawable) frames.backgroundView.getDrawable()).getBitmap().getWidth());
        assertEquals(48, ((BitmapDrawable) frames.foregroundView.getDrawable()).getBitmap().getWidth());
        // The preset brings its own frame: no frame list, and the canvas takes the preset's 3:4 shape.
        assertEquals(View.GONE, frames.framesContainer.getVisibility());
        // The 3:4 ratio is checked by cross-multiplying, so integer division cannot round it away:
        // 360 x 480 gives 1440 = 1440.
        assertEquals(frames.imageContainer.getWidth() * 4, frames.imageContainer.getHeight() * 3);
    }
}
