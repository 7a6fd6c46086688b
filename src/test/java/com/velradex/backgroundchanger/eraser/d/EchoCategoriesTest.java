/*
 * Robolectric tests of EchoActivity opened on the gallery route, covering the background category
 * tabs and grid, the cut-out of the person, the echo render and the mirror effects. open() waits
 * until echoTask exists, outputBitmap is set, and both the loading frame and the loading dialog
 * are gone. Tests then click tabs and tiles in a laid-out recycler and read fields such as
 * categoryId, pendingText, framePosition and the adapters' lists. The online-tile test starts the
 * local server first so the online entries can be downloaded and stored under the Nature folder of
 * the storage path.
 */
package com.velradex.backgroundchanger.eraser.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.velradex.backgroundchanger.eraser.d.EchoActivityTest.layOut;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.echo.MirrorEffectsAdapter;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;

/**
 * The EchoActivity part of the echo screen, from the gallery route (EchoLaunchCallback's img_uri):
 * the category tabs and grid, the cut-out and echo render that ActivityLayoutTask starts
 * (ImageLoadTask, ForwardingListener, EchoTask), and the mirror effects.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EchoCategoriesTest {

    Application app;
    File photo;

    @Before
    public void files() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The storage path is a cached static; clearing it makes this test's application supply it
        // again.
        MediaUtils.storagePath = null;
        photo = Images.photo(app.getCacheDir(), "person.png", 120, 160);
    }

    /** Opens the screen as EchoLaunchCallback does and waits for the route's echo render. */
    EchoActivity open(Intent intent) throws Exception {
        EchoActivity echo = Robolectric.buildActivity(EchoActivity.class, intent).setup().get();
        // Unlike the other echo tests, this also waits for echoTask and a closed loading dialog,
        // since several tests read echoTask's fields.
        assertTrue("cut-out and echo", Poll.until(() -> echo.echoTask != null && echo.outputBitmap != null
                && echo.loadingFrame.getVisibility() == View.GONE && !echo.loadingDialog.isShowing()));
        Poll.idleFor(300);
        return echo;
    }

    Intent route() {
        return new Intent(app, EchoActivity.class).putExtra("img_uri", Uri.fromFile(photo).toString());
    }

    @Test
    public void categoryTabShowsItsBackgroundsAndItemSetsTheBackground() throws Exception {
        EchoActivity echo = open(route());
        // The screen opens on category 2, whose adapter is backed by the bundled nature icons.
        assertEquals(2, echo.categoryId);
        assertSame(BackgroundAssets.natureIcons, echo.categoryAdapter.localImageIds);
        LinearLayout tabs = echo.findViewById(R.id.echo_tabs);
        // Every tab (category id at child id - 2) shows its bundled and its online backgrounds.
        for (int id = 17; id >= 2; id--) {
            tabs.getChildAt(id - 2).performClick();
            assertEquals(id, echo.categoryId);
            assertSame(echo.categoryAdapter, echo.categoryRecycler.getAdapter());
            assertEquals(5 + EchoActivity.CATEGORY_URLS[id].length, echo.categoryAdapter.getItemCount());
        }
        // The love tab (category 10, child 8): Mode10TabClickListener.
        tabs.getChildAt(8).performClick();
        assertEquals(10, echo.categoryId);
        assertSame(BackgroundAssets.loveThumbnails, echo.categoryAdapter.localImageIds);
        assertSame(echo.categoryAdapter, echo.categoryRecycler.getAdapter());
        layOut(echo.categoryRecycler, 360, 300);
        echo.categoryRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageview).performClick();
        // A bundled tile records its resource id as a string in pendingText and shows the drawable
        // built from that id.
        assertEquals(String.valueOf(BackgroundAssets.loveThumbnails[1]), echo.pendingText);
        assertEquals(BackgroundAssets.loveThumbnails[1].intValue(), shadowDrawableId(echo));
    }

    @Test
    public void onlineBackgroundIsDownloadedListedAndUsed() throws Exception {
        LocalHostsServer.start();
        EchoActivity echo = open(route());
        // The count of online names before the download; it must shrink once one has been fetched.
        int online = echo.historyNames.size();
        layOut(echo.categoryRecycler, 360, 1200);
        // The first online nature tile, after the 5 bundled ones.
        echo.categoryRecycler.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imageview).performClick();
        assertTrue(Poll.until(() -> echo.downloadTask == null && echo.categoryAdapter.onlineUrls.size() == 1));
        File saved = new File(echo.fileNameList.get(0));
        // The download is stored in the Nature folder under the storage path and is non-empty.
        assertEquals(new File(MediaUtils.getStoragePath(app), "Background Changer of Photos/.Nature"), saved.getParentFile());
        assertTrue(saved.length() > 0);
        assertEquals(saved.getPath(), echo.pendingText);
        Bitmap shown = ((BitmapDrawable) echo.backgroundImage.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(saved.getPath())));
        // The adapter switches to download_latest mode and lists the same historyNames object,
        // which now holds fewer entries.
        assertEquals("download_latest", echo.categoryAdapter.mode);
        assertSame(echo.historyNames, echo.categoryAdapter.downloadUrls);
        assertTrue(echo.historyNames.size() < online);
        // The downloaded file is now a tile right after the bundled ones, and it is used again.
        layOut(echo.categoryRecycler, 360, 1200);
        // Tapping tile 0 and then tile 5 again yields the downloaded path, so tile 5 now shows the
        // stored file.
        echo.categoryRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        echo.categoryRecycler.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.imageview).performClick();
        assertEquals(saved.getPath(), echo.pendingText);
    }

    static int shadowDrawableId(EchoActivity echo) {
        // Robolectric records the resource id a drawable was built from, which identifies the
        // bundled background shown.
        return org.robolectric.Shadows.shadowOf(echo.backgroundImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void routeCutsThePersonOut() throws Exception {
        EchoActivity echo = open(route());
        Bitmap cut = ((BitmapDrawable) echo.topImage.getDrawable()).getBitmap();
        // The grey border is cropped away: what is left is the person (24 x 96 px of the photo).
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), cut.getWidth() < 30 && cut.getHeight() < 100);
        assertEquals(Images.PERSON, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        // The corner's alpha matches the person colour's, so the crop leaves no transparent margin
        // at the top-left.
        assertEquals(Color.alpha(Images.PERSON), Color.alpha(cut.getPixel(0, 0)));
        assertEquals(cut.getWidth(), echo.originalBitmap.getWidth());
    }

    @Test
    public void sharedCreationRendersTheEchoWithItsFramePosition() throws Exception {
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
        shared.setEffectType("echo");
        shared.setFramePosition(2);
        shared.setWidth(120);
        shared.setHeight(160);
        EchoActivity echo = open(route().putExtra("user_upload", true).putExtra("user_data", shared));
        // ActivityLayoutTask restored the creation's echo style and background.
        assertEquals(2, echo.framePosition);
        assertEquals(2, echo.echoTask.framePosition);
        assertSame(echo.originalBitmap, echo.echoTask.source);
        assertEquals("echo", echo.effectType);
        // lastText holds the background root path set on the shared data.
        assertEquals(background.getParent(), echo.lastText);
        // The echo is shown and saved for the filters.
        assertSame(echo.outputBitmap, ((BitmapDrawable) echo.filterImageView.getDrawable()).getBitmap());
        assertTrue(new File(echo.savePath, "savedImage.jpg").length() > 0);
    }

    @Test
    public void mirrorEffectRedrawsTheEcho() throws Exception {
        // A person with an arm raised on one side, so that its mirror image is another picture.
        Bitmap person = BitmapFactory.decodeFile(photo.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(Images.PERSON);
        new Canvas(person).drawRect(30, 32, 48, 50, paint);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            person.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EchoActivity echo = open(route());
        MirrorEffectsAdapter mirrors = (MirrorEffectsAdapter) echo.bottomRecycler.getAdapter();
        assertNotNull(mirrors);
        layOut(echo.bottomRecycler, 360, 48);
        Bitmap before = echo.outputBitmap;
        // Effect 1 sets the adapter's selection, the screen's framePosition and the task's
        // framePosition together.
        echo.bottomRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mirroreffects_rv_item_imageview).performClick();
        assertEquals(1, mirrors.selectedPosition);
        assertEquals(1, echo.framePosition);
        assertEquals(1, echo.echoTask.framePosition);
        assertTrue(Poll.until(() -> echo.outputBitmap != before
                && ((BitmapDrawable) echo.filterImageView.getDrawable()).getBitmap() == echo.outputBitmap));
        // The redraw must change pixels, not only produce a new bitmap object.
        assertFalse(before.sameAs(echo.outputBitmap));
    }
}
