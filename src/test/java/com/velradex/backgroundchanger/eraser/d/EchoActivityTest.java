/*
 * Robolectric tests that drive EchoActivity with native graphics on a 360x800dp screen, checking
 * what it renders and what it hands to other screens. Each test opens the screen through open(),
 * which waits until the photo is loaded, the person is cut out and the echo is drawn into
 * outputBitmap. It then inspects that bitmap with the static pixel scanners, clicks views, or
 * feeds results back through the Robolectric activity shadow. MediaUtils keeps its storage path
 * and mode in statics, so tests reset them before opening the screen. Firebase sign-in from one
 * test is undone after it so the next test starts signed out.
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
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;


import com.google.firebase.auth.FirebaseAuth;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;

import app.gl.ImageFilters.FilterType;
import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.MediaStoreFake;
import com.velradex.backgroundchanger.eraser.f.Community;

/**
 * The echo screen (echo.EchoActivity, Echo's screen), opened by the picker's from_echo route
 * (EchoLaunchCallback): img_uri, plus user_upload and user_data for a shared creation's effect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone-sized screen: the echo's copies sit 100 and 250 px below the person.
@Config(qualifiers = "w360dp-h800dp")
public class EchoActivityTest {

    Application app;
    File photo;

    @Before
    public void files() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The storage path is cached in a static: point it at this test's app.
        MediaUtils.storagePath = null;
        // A 120x160 PNG in the cache directory, rewritten for every test so an earlier test's
        // edits to the file cannot leak in.
        photo = Images.photo(app.getCacheDir(), "person.png", 120, 160);
    }

    @After
    public void signOut() {
        // Community.useAsAnotherUser acts as a signed-in user, and FirebaseAuth is a process-wide
        // singleton, so signing out here keeps that state out of later tests.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * setup() runs create, start, resume and makes the activity visible, but the work after that
     * is asynchronous. The poll therefore waits for both a non-null outputBitmap and a GONE
     * loading frame before any test reads the screen.
     */
    EchoActivity open(Intent intent) throws Exception {
        EchoActivity echo = Robolectric.buildActivity(EchoActivity.class, intent).setup().get();
        assertTrue("first load, segmentation, echo", Poll.until(() -> echo.outputBitmap != null
                && echo.loadingFrame.getVisibility() == View.GONE));
        // Lets posted UI work finish after the render, so views such as filterImageView already
        // show the final bitmap when a test reads them.
        Poll.idleFor(300);
        return echo;
    }

    Intent route() {
        // The minimal gallery route carries only img_uri as a file URI string; tests append
        // user_upload and user_data to it for a shared creation.
        return new Intent(app, EchoActivity.class).putExtra("img_uri", Uri.fromFile(photo).toString());
    }

    static Bitmap bitmapOf(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns null for a missing drawable or a non-bitmap one, since instanceof is false for
        // null, so callers can compare with == without a cast failing.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    static void layOut(View view, int w, int h) {
        // Exact measure specs force the view to the given size. A RecyclerView then binds holders
        // for the positions that fit, which findViewHolderForAdapterPosition needs to return
        // non-null.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    /** Alphas (in tens) of the person-coloured pixels of the echo. */
    static java.util.Set<Integer> echoAlphas(Bitmap out) {
        // A TreeSet drops duplicates and keeps the levels sorted, so the failure message in the
        // test lists each level once, in order.
        java.util.Set<Integer> alphas = new java.util.TreeSet<>();
        // Sampling every 4th pixel in each direction keeps the scan cheap while still hitting each
        // copy of the person.
        for (int y = 0; y < out.getHeight(); y += 4) {
            for (int x = 0; x < out.getWidth(); x += 4) {
                int p = out.getPixel(x, y);
                // A pixel counts as the person when it is visible and its red exceeds its green by
                // more than 40. The division buckets alpha: 255 gives 25, 150 gives 15 and 100
                // gives 10.
                if (Color.alpha(p) > 0 && Color.red(p) > Color.green(p) + 40) {
                    alphas.add(Color.alpha(p) / 10);
                }
            }
        }
        return alphas;
    }

    @Test
    public void routeCutsOutThePersonAndDrawsTheEcho() throws Exception {
        EchoActivity echo = open(route());
        // The filter strip's adapter lists 21 entries once the screen is open.
        assertEquals(21, echo.filterAdapter.getItemCount());
        Bitmap out = echo.outputBitmap;
        // Identity, not pixel equality: the filter view must show the very Bitmap object held in
        // outputBitmap.
        assertTrue(out == bitmapOf(echo.filterImageView));
        // The cut-out person drawn opaque, with translucent copies (alpha 100, 150) on both sides.
        java.util.Set<Integer> alphas = echoAlphas(out);
        // Bucket 25 is the opaque person, 15 and 10 are the translucent copies at alpha 150 and
        // 100.
        assertTrue(alphas.toString(), alphas.contains(10) && alphas.contains(15) && alphas.contains(25));
        // The grey border of the photo is cut away.
        assertEquals(0, Color.alpha(out.getPixel(out.getWidth() - 1, 0)));
        // The first render also writes savedImage.jpg into savePath, and the filters work from
        // that file.
        assertTrue(new File(echo.savePath, "savedImage.jpg").length() > 0);
    }

    @Test
    public void saveShowsTheEchoWithOneOpaquePerson() throws Exception {
        // Installed before opening so the save goes into the fake store; the test then reads the
        // entry at id 1, the only insert made here.
        MediaStoreFake media = MediaStoreFake.install();
        EchoActivity echo = open(route());
        echo.findViewById(R.id.save_image_imageView).performClick();
        // Saving runs off the click handler, so the test waits until the next screen has been
        // started before reading the saved image.
        assertTrue(Poll.until(() -> shadowOf(echo).peekNextStartedActivity() != null));
        Bitmap saved = BitmapFactory.decodeFile(media.fileOf(Uri.parse("content://media/external/images/media/1")).getPath());
        // On the bottom rows, where all five copies lie half a cut-out apart, the person is opaque
        // only in the echo's opaque copy: the faint copies show on its left and right.
        Bitmap out = echo.outputBitmap;
        // A row 20 px above the bottom, where the person's lower part lies in every copy.
        int y = out.getHeight() - 20;
        // Stepping half a cut-out width from a quarter width lands on every copy's middle and on
        // the gaps between them; with a 40 px wide cut-out, x is 10, 30, 50 and so on.
        for (int x = echo.firstImageView.getWidth() / 4; x < out.getWidth(); x += echo.firstImageView.getWidth() / 2) {
            int p = saved.getPixel(x, y);
            // The saved pixel counts as the person when its red and green are within a total of 8
            // of Images.PERSON; the tolerance absorbs encoding error, while translucent copies
            // blend with the background and fall outside it.
            boolean person = Math.abs(Color.red(p) - Color.red(Images.PERSON)) + Math.abs(Color.green(p) - Color.green(Images.PERSON)) < 8;
            // So the saved image shows the pure person colour exactly where outputBitmap is fully
            // opaque, and nowhere else along the row.
            assertEquals("x " + x, Color.alpha(out.getPixel(x, y)) == 255, person);
        }
    }

    /** The first row of out with an opaque pixel. */
    static int topRow(Bitmap out) {
        // Scans row by row and returns on the first fully opaque pixel, or -1 when the bitmap has
        // none.
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                if (Color.alpha(out.getPixel(x, y)) == 255) {
                    return y;
                }
            }
        }
        return -1;
    }

    @Test
    public void copiesStartOnTheCutOutsRowAndColumnWhetherOrNotBlendingWasOpened() throws Exception {
        // A fresh start: the blending screen has not set MediaUtils.mode.
        MediaUtils.mode = 0;
        EchoActivity echo = open(route());
        int[] cut = new int[2];
        int[] canvas = new int[2];
        // Window locations of the cut-out view and of the canvas; their vertical difference is the
        // cut-out's row inside the canvas, and the echo's first opaque row must equal it.
        echo.firstImageView.getLocationInWindow(cut);
        echo.midLayout.getLocationInWindow(canvas);
        assertEquals(cut[1] - canvas[1], topRow(echo.outputBitmap));
        // The blending screen, opened before the next echo, leaves its own canvas's top there.
        BlendingActivityTest blending = new BlendingActivityTest();
        blending.files();
        blending.open();
        assertTrue(echo.outputBitmap.sameAs(open(route()).outputBitmap));
        // A narrow (1:2) upload's canvas is centred: the first copy starts on the cut-out's column.
        UserData shared = new UserData();
        shared.setBackgroundPath(Images.photo(app.getFilesDir(), "narrow.png", 100, 200).getAbsolutePath());
        shared.setFrameType("Echo");
        shared.setWidth(100);
        shared.setHeight(200);
        EchoActivity narrow = open(route().putExtra("user_upload", true).putExtra("user_data", shared));
        narrow.firstImageView.getLocationInWindow(cut);
        narrow.midLayout.getLocationInWindow(canvas);
        // A positive left offset shows the narrow canvas is centred with a margin, so the column
        // check below is not trivially zero.
        assertTrue(canvas[0] > 0);
        // leftColumn counts any visible pixel, so the faint leftmost copy must start at the
        // cut-out's column inside the canvas.
        assertEquals(cut[0] - canvas[0], leftColumn(narrow.outputBitmap));
    }

    /** The first column of out with a visible pixel. */
    static int leftColumn(Bitmap out) {
        // Scans column by column, unlike topRow, and accepts any alpha above 0, so translucent
        // copies count here.
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                if (Color.alpha(out.getPixel(x, y)) > 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    /** The box of the echo's opaque person pixels: its one opaque copy. */
    static Rect opaquePerson(Bitmap out) {
        // Stays null when no opaque reddish pixel exists. Otherwise union grows the box pixel by
        // pixel, with right and bottom exclusive as in Rect.
        Rect box = null;
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                int p = out.getPixel(x, y);
                if (Color.alpha(p) == 255 && Color.red(p) > Color.green(p) + 40) {
                    if (box == null) {
                        box = new Rect(x, y, x + 1, y + 1);
                    }
                    box.union(x, y, x + 1, y + 1);
                }
            }
        }
        return box;
    }

    @Test
    public void theEchoHoldsTheWholeOpaquePersonForAWideAndANarrowCutOut() throws Exception {
        // A wide cut-out: a red disc on white, on the phone's canvas.
        Bitmap disc = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
        // A disc of radius 70 centred on a 180 px square spans about 140 px each way, so the
        // cut-out is square.
        disc.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(disc).drawCircle(90, 90, 70, red);
        File discFile = new File(app.getCacheDir(), "disc.png");
        try (FileOutputStream out = new FileOutputStream(discFile)) {
            disc.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EchoActivity wide = open(new Intent(app, EchoActivity.class).putExtra("img_uri", Uri.fromFile(discFile).toString()));
        Rect box = opaquePerson(wide.outputBitmap);
        assertNotNull(box);
        // right below the width means the opaque copy is not clipped at the canvas edge, and width
        // and height within 2 px means it kept the disc's square shape.
        assertTrue(box.toShortString(), box.right < wide.outputBitmap.getWidth() && Math.abs(box.width() - box.height()) <= 2);

        // A 1:2 person on a narrow canvas (another user's post with a 1:2 background).
        UserData shared = new UserData();
        shared.setBackgroundPath(Images.photo(app.getFilesDir(), "narrow.png", 100, 200).getAbsolutePath());
        shared.setFrameType("Echo");
        shared.setWidth(100);
        shared.setHeight(200);
        // Reassigning photo makes route() below open the 240x160 picture instead of the @Before
        // one.
        photo = Images.photo(app.getCacheDir(), "wide.png", 240, 160);
        EchoActivity narrow = open(route().putExtra("user_upload", true).putExtra("user_data", shared));
        // The output keeps the shared 100x200 canvas proportions: width under half the height plus
        // 2 px.
        assertTrue(narrow.outputBitmap.getWidth() < narrow.outputBitmap.getHeight() / 2 + 2);
        box = opaquePerson(narrow.outputBitmap);
        assertNotNull(box);
        // The opaque copy fits inside the canvas width and its height is about twice its width,
        // within 3 px.
        assertTrue(box.toShortString(), box.right < narrow.outputBitmap.getWidth() && Math.abs(box.height() - 2 * box.width()) <= 3);
    }

    @Test
    public void filterPickRedrawsTheEcho() throws Exception {
        EchoActivity echo = open(route());
        // The filter button reveals filtersLayout, which holds the strip of filter previews.
        echo.findViewById(R.id.filter_lay).performClick();
        assertEquals(View.VISIBLE, echo.filtersLayout.getVisibility());
        // A 3000 px wide layout binds enough holders that position 1 exists to be clicked.
        layOut(echo.filtersRecycler, 3000, 100);
        Bitmap before = bitmapOf(echo.filterImageView);
        echo.filtersRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 selects Filter1. The poll waits for both the type and a new non-null bitmap,
        // since the filtered image arrives asynchronously.
        assertTrue(Poll.until(() -> echo.filterImageView.getType() == FilterType.Filter1
                && bitmapOf(echo.filterImageView) != before && bitmapOf(echo.filterImageView) != null));
        Bitmap filtered = bitmapOf(echo.filterImageView);
        // Where the echo has a person pixel, the preset's curve has moved its colour.
        int changed = 0;
        int person = 0;
        for (int y = 0; y < before.getHeight(); y += 4) {
            for (int x = 0; x < before.getWidth(); x += 4) {
                int p = before.getPixel(x, y);
                if (Color.alpha(p) > 0 && Color.red(p) > Color.green(p) + 40) {
                    person++;
                    if (filtered.getPixel(x, y) != p) {
                        changed++;
                    }
                }
            }
        }
        assertTrue(person > 0);
        assertTrue(changed + " of " + person, changed > person / 2);
    }

    @Test
    public void uploadShowsItsBackgroundAndSaveSharesWithItsEffect() throws Exception {
        MediaStoreFake media = MediaStoreFake.install();
        // A 90x120 all-green background under filesDir, so any pixel read from the background view
        // identifies it.
        File background = new File(app.getFilesDir(), "echo/bg.png");
        background.getParentFile().mkdirs();
        Bitmap bg = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        bg.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(background)) {
            bg.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserData shared = new UserData();
        shared.setBackgroundPath(background.getAbsolutePath());
        shared.setBackgroundRootPath(background.getParent());
        shared.setFrameType("Echo");
        // effectType and frameType are separate fields; the share data must return both unchanged.
        shared.setEffectType("echo");
        shared.setWidth(120);
        shared.setHeight(160);
        EchoActivity echo = open(route().putExtra("user_upload", true).putExtra("user_data", shared));
        // Green at (3,3) shows the background view was loaded from the shared path, not a bundled
        // background.
        assertEquals(Color.GREEN, bitmapOf(echo.backgroundImage).getPixel(3, 3));
        // The save folder stays the folder (the effect type has its own field).
        assertTrue(echo.savePath.endsWith("/.Creations"));
        assertTrue(new File(echo.savePath, "savedImage.jpg").length() > 0);

        // Gives midLayout a fixed 120x160 size, matching the shared width and height, before the
        // save draws it.
        layOut(echo.midLayout, 120, 160);
        echo.findViewById(R.id.save_image_imageView).performClick();
        assertTrue(Poll.until(() -> shadowOf(echo).peekNextStartedActivity() != null));
        Intent share = shadowOf(echo).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getParcelableExtra("media_object"));
        UserData data = share.getParcelableExtra("user_data");
        assertEquals("echo", data.getEffectType());
        assertEquals("Echo", data.getFrameType());
        assertEquals(background.getAbsolutePath(), data.getBackgroundPath());
        // The save made exactly one media store insert, and the share screen received both the
        // media object and the user data.
        assertEquals(1, media.inserted);
    }

    /** Saves the screen as it is and returns the user data that the share screen receives. */
    static UserData save(EchoActivity echo) throws Exception {
        // Same fixed size as in the upload test, so the save has a laid-out canvas to draw.
        layOut(echo.midLayout, 120, 160);
        echo.findViewById(R.id.save_image_imageView).performClick();
        assertTrue(Poll.until(() -> shadowOf(echo).peekNextStartedActivity() != null));
        return shadowOf(echo).getNextStartedActivity().getParcelableExtra("user_data");
    }

    @Test
    public void aPostOfAFreshSessionUsedByAnotherUserOpensTheEchoOnItsBackground() throws Exception {
        // Clears the shared community state and starts the local server that serves the online
        // backgrounds the tiles download.
        Community.clear();
        LocalHostsServer.start();
        MediaStoreFake.install();
        EchoActivity own = open(route());
        // Saved before any pick: the nature1 background on screen, in the Nature category.
        UserData first = save(own);
        File nature = new File(MediaUtils.getStoragePath(app), "Background Changer of Photos/.Nature");
        // A bundled background is recorded as its drawable resource id in string form, with the
        // Nature category as frame type and its folder as root path.
        assertEquals(String.valueOf(R.drawable.nature1), first.getBackgroundPath());
        assertEquals("Nature", first.getFrameType());
        assertEquals(nature.getAbsolutePath(), first.getBackgroundRootPath());
        // The first online nature background, downloaded when tapped, then saved: the share screen posts its user data.
        layOut(own.categoryRecycler, 360, 1200);
        own.categoryRecycler.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imageview).performClick();
        // The download is done when downloadTask is cleared and the adapter lists one online URL.
        assertTrue(Poll.until(() -> own.downloadTask == null && own.categoryAdapter.onlineUrls.size() == 1));
        UserData saved = save(own);
        String path = saved.getBackgroundPath();
        // Another signed-in user's "use this effect": the background is downloaded to its path, then
        // the picker opens for the echo.
        Intent picker = Community.useAsAnotherUser("echo", saved);
        assertNotNull(picker);
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("from_echo", false));
        assertTrue(new File(path).length() > 0);

        // After the pick, the echo (as EchoLaunchCallback starts it) opens on that background.
        Bundle extras = new Bundle();
        extras.putParcelable("user_data", picker.getParcelableExtra("user_data"));
        EchoActivity other = open(route().putExtra("user_upload", true).putExtras(extras));
        // The second user's screen shows exactly the downloaded file as its background.
        assertTrue(bitmapOf(other.backgroundImage).sameAs(BitmapFactory.decodeFile(path)));
    }

    @Test
    public void textStickerTakesShadowAsRadiusThenOffset() throws Exception {
        EchoActivity echo = open(route());
        echo.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(100);
        assertTrue(echo.textDialog.isShowing());
        // The dialog's close icon goes through onBack (MultiClickListener kind 1).
        echo.textDialog.findViewById(R.id.close_text_dialog).performClick();
        assertFalse(echo.textDialog.isShowing());

        echo.findViewById(R.id.add_text_lin_lay).performClick();
        Poll.idleFor(100);
        echo.textInput.setText("Echo");
        echo.textDialog.findViewById(R.id.done_text_dialog).performClick();
        Poll.idleFor(500);
        assertEquals(1, echo.stickerView.stickers.size());
        sticker.TextSticker text = (sticker.TextSticker) echo.stickerView.stickers.get(0);
        assertEquals("Echo", text.text);
        // setShadowLayer(radius, dx, dy, color): the preview's 1.5 px blur, offset 0.9.
        assertEquals(1.5f, text.paint.getShadowLayerRadius(), 0.001f);
        assertEquals(0.9f, text.paint.getShadowLayerDx(), 0.001f);

        // Shadow value 25 shows up as a 2.5 offset while the radius stays 1.5, so the seek bar
        // drives the offset and not the blur.
        echo.shadowSeekBar.setValue(25f);
        echo.shadowColorSeekBar.setProgress(600);
        Poll.idleFor(50);
        assertEquals(1.5f, text.paint.getShadowLayerRadius(), 0.001f);
        assertEquals(2.5f, text.paint.getShadowLayerDy(), 0.001f);
        // Colour progress 600 moves shadowColor off white, and the sticker paint takes the same
        // colour.
        assertTrue(echo.shadowColor != Color.WHITE);
        assertEquals(echo.shadowColor, text.paint.getShadowLayerColor());
    }

    @Test
    public void stickerResultAddsSticker() throws Exception {
        EchoActivity echo = open(route());
        echo.findViewById(R.id.stickers).performClick();
        Poll.idleFor(100);
        ShadowActivity.IntentForResult req = shadowOf(echo).getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), req.intent.getComponent().getClassName());
        // The sticker screen is started for result with request 1000, and that same intent and
        // code are fed back below.
        assertEquals(1000, req.requestCode);
        int before = echo.textLayout.getChildCount();
        shadowOf(echo).receiveResult(req.intent, Activity.RESULT_OK,
                new Intent().putExtra("fromWhichTab", "stickerTab").putExtra("clickPosition", 0).putExtra("path", ""));
        // A stickerTab result at position 0 adds exactly one child to textLayout.
        assertEquals(before + 1, echo.textLayout.getChildCount());
    }

    @Test
    public void changePhotoFromGalleryOrDeleteDialogRedrawsTheEcho() throws Exception {
        EchoActivity echo = open(route());
        echo.findViewById(R.id.change_bg_from_gal).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(echo).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The gallery button opens the picker with request 1; request 700 below from the delete
        // dialog is handled the same way.
        assertEquals(1, pick.requestCode);
        Bitmap first = echo.outputBitmap;
        File other = Images.photo(app.getCacheDir(), "other.png", 160, 120);
        // Another person: its upper half green.
        Bitmap otherPerson = BitmapFactory.decodeFile(other.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint green = new Paint();
        green.setColor(0xFF40B040);
        new Canvas(otherPerson).drawRect(64, 24, 96, 60, green);
        try (FileOutputStream out = new FileOutputStream(other)) {
            otherPerson.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the photo in image_uri, not the img_uri key of the launch
        // intent.
        shadowOf(echo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", Uri.fromFile(other).toString()));
        assertTrue(Poll.until(() -> echo.outputBitmap != first && bitmapOf(echo.filterImageView) == echo.outputBitmap));
        // The mirror effects then start from the new photo's cut-out: effect 0 draws that echo again.
        Bitmap changed = echo.outputBitmap;
        // Mirror effect 0 redraws the echo from the current cut-out: a new bitmap object with the
        // same pixels as the changed echo.
        layOut(echo.bottomRecycler, 360, 48);
        echo.bottomRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mirroreffects_rv_item_imageview).performClick();
        assertTrue(Poll.until(() -> echo.outputBitmap != changed && bitmapOf(echo.filterImageView) == echo.outputBitmap));
        assertTrue(changed.sameAs(echo.outputBitmap));

        // The delete dialog's "yes" opens the picker with request 700, handled the same way.
        echo.deleteDialog.show();
        echo.deleteDialog.findViewById(R.id.yes).performClick();
        assertFalse(echo.deleteDialog.isShowing());
        ShadowActivity.IntentForResult pick700 = shadowOf(echo).getNextStartedActivityForResult();
        assertEquals(700, pick700.requestCode);
        Bitmap second = echo.outputBitmap;
        // Feeding the first photo back must replace the echo once more, as with request 1.
        shadowOf(echo).receiveResult(pick700.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", Uri.fromFile(photo).toString()));
        assertTrue(Poll.until(() -> echo.outputBitmap != second && bitmapOf(echo.filterImageView) == echo.outputBitmap));
    }
}
