/*
 * Robolectric tests drive PhotoClubActivity from launch to save. Each test puts bitmaps with one
 * coloured rectangle into the static MediaUtils fields and starts the activity with a count and
 * frame-mode intent. It waits for the cut-outs to be added, then checks one of these: the canvas
 * size, the text sticker dialog, picking a background from a category, or the bitmap saved and
 * handed to ShareActivity. setUp and tearDown reset the process-wide state that tests share: the
 * storage path, the four MediaUtils bitmaps and the Firebase sign-in. Helpers build a
 * coloured-block photo, launch the two-photo case and open the Spring background grid with a
 * forced layout so its rows can be clicked.
 */
package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;
import com.velradex.backgroundchanger.eraser.Poll;

/** PhotoClubActivity: the picked photos cut out and laid over a background, categories, save -> share; a post's effect into it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoClubActivityTest {

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        // Cleared because this static field would otherwise keep a value set by an earlier test in
        // the same process.
        MediaUtils.storagePath = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    @After
    public void tearDown() {
        // FirebaseAuth is a process-wide singleton, so a user signed in by one test would
        // otherwise still be signed in for the next.
        FirebaseAuth.getInstance().signOut();
        // The four static bitmaps are the activity's inputs, and the activity replaces them with
        // trimmed versions (the first test sees originalBitmap become 40x80), so all four are
        // dropped after each test.
        MediaUtils.originalBitmap = null;
        MediaUtils.maskBitmap = null;
        MediaUtils.resultBitmap = null;
        MediaUtils.backgroundBitmap = null;
    }

    /** A person-like block on a plain backdrop, as the picker decodes a photo. */
    private static Bitmap photo(int color, int left, int top, int right, int bottom) {
        // The canvas is always 120x160 ARGB_8888, and every pixel outside the half-open rectangle
        // [left,right) x [top,bottom) keeps the backdrop colour; photo(c, 40, 40, 80, 120)
        // therefore has a 40x80 block, which is the size the activity trims that bitmap to.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    /**
     * Puts two photos whose foreground boxes are 40x80 and 50x30 into originalBitmap and
     * maskBitmap, then creates, starts and resumes the activity through setup().
     */
    private static PhotoClubActivity start() {
        MediaUtils.originalBitmap = photo(0xFFCC3333, 40, 40, 80, 120);
        MediaUtils.maskBitmap = photo(0xFF33CC33, 10, 20, 60, 50);
        // As PhotoTaskHandler starts it after a two-photo pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClubActivity.class)
                .putExtra("count", 2).putExtra("no_of_frames", MediaUtils.FrameMode.TWO_FRAMES);
        return Robolectric.buildActivity(PhotoClubActivity.class, intent).setup().get();
    }

    /**
     * Opens the background tab, then the Spring category, and idles 100 ms. The grid is then
     * measured and laid out at an exact 1000x1000 so that it binds rows; with no size,
     * findViewHolderForAdapterPosition can return null for the rows the test clicks.
     */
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textDialogAddsATextStickerOfThePreviewSize() throws Exception {
        PhotoClubActivity club = start();
        // The text button is only tapped once loading has finished and loadingFrame is gone.
        assertTrue(Poll.untilAdvancing(() -> club.loadingFrame.getVisibility() == View.GONE));
        club.findViewById(R.id.text_linear1).performClick();
        Poll.idleFor(300);
        assertTrue(club.textDialog.isShowing());
        ((android.widget.EditText) club.textDialog.findViewById(R.id.edit_text_text_dialog)).setText("Club day");
        // Done turns the typed text into a sticker on stickerView1, which must then hold exactly
        // one sticker carrying that text.
        club.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(300);
        assertEquals(1, club.stickerView1.stickers.size());
        sticker.TextSticker text = (sticker.TextSticker) club.stickerView1.stickers.get(0);
        assertEquals("Club day", text.text);
        // The box is the laid-out preview's size, so the text keeps its 60 sp (60 px here).
        assertTrue(text.width + "x" + text.height, text.width > 180 && text.height >= 60);
    }

    @Test
    public void cutsOutTwoPhotosOverABackgroundAndSharesTheSavedImage() throws Exception {
        // Installed before the activity starts so that the save lands in the fake store and
        // store.fileOf can map the saved Uri back to a file.
        MediaStoreFake store = MediaStoreFake.install();
        PhotoClubActivity club = start();

        // Each photo is segmented, trimmed to its foreground's box and added as an overlay.
        assertTrue(Poll.untilAdvancing(() -> club.photo1View.getVisibility() == View.INVISIBLE && club.photo2View.getVisibility() == View.INVISIBLE));
        // Each photo has been trimmed to its coloured block: 40x80 for originalBitmap (x 40..80, y
        // 40..120) and 50x30 for maskBitmap (x 10..60, y 20..50).
        assertEquals(40, MediaUtils.originalBitmap.getWidth());
        assertEquals(80, MediaUtils.originalBitmap.getHeight());
        assertEquals(50, MediaUtils.maskBitmap.getWidth());
        assertEquals(30, MediaUtils.maskBitmap.getHeight());
        // Three children means one more than the photo count; the four-photo test expects five on
        // the same basis.
        assertEquals(3, club.textLayout.getChildCount());
        assertTrue(Poll.untilAdvancing(() -> club.loadingFrame.getVisibility() == View.GONE));
        assertNotNull(club.backgroundView.getDrawable());
        // The canvas takes the screen's height less the status bar spacer and the bottom bar, at the
        // editor's 0.80078125 width:height ratio.
        int height = club.getResources().getDisplayMetrics().heightPixels
                - club.findViewById(R.id.top_view).getHeight() - club.findViewById(R.id.bg).getHeight();
        // Worked example: with 1000 px left after the two bars, the canvas is 1000 tall and
        // (int)(1000 * 0.80078125) = (int) 800.78125 = 800 wide, because the cast truncates.
        assertEquals(height, club.captureLayout.getHeight());
        assertEquals((int) (height * 0.80078125f), club.captureLayout.getWidth());

        // Background tab, another category, one of its backgrounds.
        String natureFirst = club.selectedPath;
        RecyclerView grid = springGrid(club);
        // panelState must read 1 once the background tab is open.
        assertEquals(1, club.panelState);
        // At least five entries, so position 1 exists to be clicked.
        assertTrue(grid.getAdapter().getItemCount() >= 5);
        // The result of this wait is not asserted; if the row never binds, the next line fails
        // with a NullPointerException.
        Poll.untilAdvancing(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        Poll.idleFor(200);
        assertNotEquals(natureFirst, club.selectedPath);
        assertEquals("Spring", club.categoryName);

        // Save: the layout is captured and stored, then (no ad fills) the share screen opens.
        club.saveButton.performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStartedActivity
        // removes it from the shadow's queue and a second call would not return it.
        assertTrue(Poll.untilAdvancing(() -> (next[0] = shadowOf(club).getNextStartedActivity()) != null));
        assertEquals(ShareActivity.class.getName(), next[0].getComponent().getClassName());
        Media media = next[0].getParcelableExtra("media_object");
        // The saved image is the canvas.
        Bitmap saved = BitmapFactory.decodeFile(store.fileOf(Uri.parse(media.path)).getPath());
        assertEquals(club.captureLayout.getWidth(), saved.getWidth());
        assertEquals(club.captureLayout.getHeight(), saved.getHeight());
        UserData data = next[0].getParcelableExtra("user_data");
        // The user data records effect type PhotoClub, the gallery count 2 from the launch intent
        // and the background chosen above; the third test reuses this data to rebuild the effect
        // for another user.
        assertEquals("PhotoClub", data.getEffectType());
        assertEquals(2, data.getGalleryImageCount());
        assertEquals(club.selectedPath, data.getBackgroundPath());
    }

    /** On a screen wider than the canvas, which is centred below the toolbar. */
    @Test
    @Config(qualifiers = "w480dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fourPhotosShowEachWholeInItsOwnSlotOnTheSavedCanvas() throws Exception {
        MediaStoreFake store = MediaStoreFake.install();
        // A red, a blue, a yellow and a magenta shape, as the picker decodes four picks.
        int[] colors = {Color.RED, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        // All four shapes are 60x120 (x 30..90, y 20..140), so each cut-out has a 1:2 aspect that
        // the save must keep, and only the colour tells them apart.
        MediaUtils.originalBitmap = photo(colors[0], 30, 20, 90, 140);
        MediaUtils.maskBitmap = photo(colors[1], 30, 20, 90, 140);
        MediaUtils.resultBitmap = photo(colors[2], 30, 20, 90, 140);
        MediaUtils.backgroundBitmap = photo(colors[3], 30, 20, 90, 140);
        // count 4 with FOUR_FRAMES makes the activity use all four MediaUtils bitmaps, one per
        // slot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClubActivity.class)
                .putExtra("count", 4).putExtra("no_of_frames", MediaUtils.FrameMode.FOUR_FRAMES);
        PhotoClubActivity club = Robolectric.buildActivity(PhotoClubActivity.class, intent).setup().get();
        // Five children: the four overlays plus one, matching the three of the two-photo case.
        assertTrue(Poll.untilAdvancing(() -> club.loadingFrame.getVisibility() == View.GONE && club.textLayout.getChildCount() == 5));
        int[] canvas = new int[2];
        club.captureLayout.getLocationInWindow(canvas);
        // Both window offsets must be above zero: on this 480dp-wide screen the narrower canvas
        // sits right of the left edge and below the toolbar.
        assertTrue(canvas[0] > 0 && canvas[1] > 0);
        club.saveButton.performClick();
        Intent[] next = new Intent[1];
        assertTrue(Poll.untilAdvancing(() -> (next[0] = shadowOf(club).getNextStartedActivity()) != null));
        Media media = next[0].getParcelableExtra("media_object");
        Bitmap saved = BitmapFactory.decodeFile(store.fileOf(Uri.parse(media.path)).getPath());

        // Each colour shows (within the save's rounding) whole, its 1:2 sides kept, centred in its
        // own quarter of the canvas (the slot photo1..photo4 that it is fitted to).
        int slot = saved.getWidth() / 4;
        // For each colour, the box grows over every pixel whose summed RGB distance from that
        // colour is at most 24, which leaves room for edge pixels the save softens. With slot =
        // width / 4, a 400 px wide image gives slot 100, so colour 2 must lie within x 199..200 to
        // 300 and be centred within 2 px of x 250 and of the vertical middle.
        for (int i = 0; i < 4; i++) {
            Rect box = null;
            for (int x = 0; x < saved.getWidth(); x++) {
                for (int y = 0; y < saved.getHeight(); y++) {
                    int p = saved.getPixel(x, y);
                    if (Math.abs(Color.red(p) - Color.red(colors[i])) + Math.abs(Color.green(p) - Color.green(colors[i]))
                            + Math.abs(Color.blue(p) - Color.blue(colors[i])) > 24) continue;
                    // The first match seeds a zero-size box at that pixel, and union then only
                    // widens it, so right and bottom are the last matching column and row.
                    if (box == null) box = new Rect(x, y, x, y);
                    box.union(x, y);
                }
            }
            assertNotNull("colour " + i, box);
            // Because right and bottom are inclusive, both sides come out one less than the pixel
            // count; a height within 4 px of twice the width still proves the 1:2 ratio survived.
            assertTrue(box.toShortString(), Math.abs(box.height() - 2 * box.width()) <= 4);
            // The one-pixel slack on the left allows an edge pixel to fall just across the slot
            // boundary.
            assertTrue(box.toShortString(), box.left >= i * slot - 1 && box.right <= (i + 1) * slot);
            assertTrue(box.toShortString(), Math.abs(box.centerX() - (i * slot + slot / 2)) <= 2
                    && Math.abs(box.centerY() - saved.getHeight() / 2) <= 2);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aPostOfAFreshSessionUsedByAnotherUserDownloadsItsBackgroundAndOpensPhotoClubWithIt() throws Exception {
        // Empties the shared post and document store so that no earlier test's data is seen.
        Community.clear();
        // The owner's fresh session on a downloaded background, saved: the share screen posts its user data.
        PhotoClubActivity own = start();
        // Three children means both cut-outs are in place before the background grid is opened.
        assertTrue(Poll.untilAdvancing(() -> own.loadingFrame.getVisibility() == View.GONE && own.textLayout.getChildCount() == 3));
        RecyclerView grid = springGrid(own);
        // No spring file is stored yet: position 5 is the first remote background, downloaded when tapped.
        String url = own.springDefaults.get(0);
        Poll.untilAdvancing(() -> grid.findViewHolderForAdapterPosition(5) != null);
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imageview).performClick();
        // The substring from lastIndexOf('/') keeps the leading slash, so endsWith matches a whole
        // file name: "/a.jpg" matches a path ending in "/a.jpg" but not one ending in "xa.jpg".
        String name = url.substring(url.lastIndexOf('/'));
        // Both the path and a non-empty file are required, so a path that is set before the bytes
        // arrive does not pass.
        assertTrue(Poll.untilAdvancing(() -> own.selectedPath.endsWith(name) && new File(own.selectedPath).length() > 0));
        assertTrue(own.selectedPath.startsWith(own.springPath));
        own.saveButton.performClick();
        Intent[] share = new Intent[1];
        assertTrue(Poll.untilAdvancing(() -> (share[0] = shadowOf(own).getNextStartedActivity()) != null));
        UserData saved = share[0].getParcelableExtra("user_data");
        String path = saved.getBackgroundPath();
        // Another signed-in user's "use this effect": the post's background is downloaded to its
        // path, then the picker opens for PhotoClub.
        Intent picker = Community.useAsAnotherUser("club", saved);
        assertNotNull(picker);
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // Both photo_club and user_upload must be set on the picker intent for a PhotoClub post.
        assertTrue(picker.getBooleanExtra("photo_club", false));
        assertTrue(picker.getBooleanExtra("user_upload", false));
        UserData data = picker.getParcelableExtra("user_data");
        assertEquals(path, data.getBackgroundPath());
        // The file at the path the post names must exist and hold data, since the relaunched
        // activity reads its background from it.
        assertTrue(new File(path).length() > 0);

        // After the pick, PhotoClub opens on that background with the post's settings.
        MediaUtils.originalBitmap = photo(0xFFCC3333, 40, 40, 80, 120);
        MediaUtils.maskBitmap = photo(0xFF33CC33, 10, 20, 60, 50);
        Bundle extras = new Bundle();
        extras.putParcelable("user_data", data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoClubActivity.class)
                .putExtra("count", 2).putExtra("user_upload", true).putExtras(extras);
        PhotoClubActivity club = Robolectric.buildActivity(PhotoClubActivity.class, intent).setup().get();
        assertTrue(Poll.untilAdvancing(() -> club.textLayout.getChildCount() == 3));
        // The background is taken from the post's path rather than from a category default, and is
        // shown as a BitmapDrawable.
        assertEquals(path, club.selectedPath);
        assertEquals("PhotoClub", club.screenName);
        assertTrue(club.backgroundView.getDrawable() instanceof BitmapDrawable);
    }
}
