/*
 * Drives the seasonal frames activity through its whole flow. open builds it with the title extra
 * and waits for its adapter. cell scrolls a grid position into view and returns its tile, and
 * centre with near compares what a tile draws against a decoded image. The first test downloads
 * frame 0 by clicking its tile, checks the three saved files and the tile's new badge, then clicks
 * again to go through the photo picker into FramesActivity. The second feeds an editor result back
 * and checks which items lose their Download label; the last starts with no network.
 */
package com.velradex.backgroundchanger.eraser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** Launcher's seasonal item (request 1897): the seasonal.txt frames from the frame host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SeasonalOnlineFramesActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test so no storage path from an earlier test's application is kept.
        MediaUtils.storagePath = null;
    }

    /** What Launcher.runPendingAction (action 5) builds. */
    static SeasonalOnlineFramesActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeasonalOnlineFramesActivity seasonal = Robolectric.buildActivity(SeasonalOnlineFramesActivity.class,
                new Intent(app, SeasonalOnlineFramesActivity.class).putExtra("seasonTitle", "Seasonal")).setup().get();
        // The adapter is still null right after setup, so the test polls for it; the extra idle
        // lets the grid lay out its first cells.
        assertTrue(Poll.until(() -> seasonal.adapter != null));
        Poll.idleFor(100);
        return seasonal;
    }

    static View cell(SeasonalOnlineFramesActivity seasonal, int position) {
        RecyclerView grid = seasonal.findViewById(R.id.framesView);
        // scrollToPosition makes the grid bind a holder for that position.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // the assertion reports with the position.
        grid.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position + " is laid out", holder);
        return holder.itemView;
    }

    static int centre(View view) {
        // The view must already have a non-zero size, as Bitmap.createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** The same colour give or take the tiles' RGB 565 decode. */
    static boolean near(int a, int b) {
        // Sums the absolute red, green and blue differences and ignores alpha. For example, red
        // 200 against 190, green 100 against 105 and blue 50 against 50 gives 10 + 5 + 0 = 15,
        // which is under 30, so they count as near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadsASeasonalFrameAndOpensTheEditorWithThePickedPhoto() throws Exception {
        SeasonalOnlineFramesActivity seasonal = open();
        // The title comes from the seasonTitle extra that open passes.
        assertEquals("Seasonal", ((TextView) seasonal.findViewById(R.id.title)).getText().toString());
        // 12 frames from seasonal.txt with an ad slot at 10 (the ads stand-in never fills it).
        assertEquals(13, seasonal.items.size());
        // Only position 10 holds an ad, so frame indices from 10 on sit one item later.
        assertEquals(Arrays.asList(10), seasonal.adPositions);
        assertNull(seasonal.items.get(10).nativeAd);
        // The first item shows the first entry's icon link and starts with the Download label.
        assertEquals("https://frames.example/seasonal/seasonal1icon.jpg", seasonal.items.get(0).source);
        assertEquals("Download", seasonal.items.get(0).label);
        // seasonal.txt is on disk at seasonalFilePath once the adapter exists.
        assertTrue(new File(seasonal.seasonalFilePath).exists());
        View first = cell(seasonal, 0);
        // The download badge shows while the frame is not yet saved.
        assertEquals(View.VISIBLE, first.findViewById(R.id.downloadImage).getVisibility());

        // A click on a tile labelled Download fetches the frame's three files rather than opening
        // the picker.
        first.findViewById(R.id.relative).performClick();
        assertTrue(Poll.until(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // Files go to a folder named after the season title, with background, icon and foreground
        // in separate hidden subfolders named from the frame number.
        String dir = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/Seasonal/";
        assertTrue(new File(dir + ".background/seasonal1bg.jpg").length() > 0);
        assertTrue(new File(dir + ".icons/seasonal1icon.jpg").length() > 0);
        assertTrue(new File(dir + ".foreground/seasonal1fg.png").length() > 0);
        // After the download the label becomes New. The cell is fetched again because the holder
        // has been rebound, and it now shows the corner badge instead of the download badge.
        assertEquals("New", seasonal.items.get(0).label);
        first = cell(seasonal, 0);
        assertEquals(View.GONE, first.findViewById(R.id.downloadImage).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.corner).getVisibility());
        // The tile shows the downloaded icon (as on a later visit), not the frame's background picture.
        Bitmap icon = BitmapFactory.decodeFile(dir + ".icons/seasonal1icon.jpg");
        View tile = first.findViewById(R.id.grid_image);
        // Polls because the tile's picture can arrive after the rebind; the centre pixel must be
        // near the downloaded icon's centre pixel.
        assertTrue(Poll.until(() -> near(centre(tile), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2))));

        // Using it: the photo picker (115), then, after the ad step, FramesActivity (143) with the seasonal data.
        first.findViewById(R.id.relative).performClick();
        // Now that the frame is saved, the same click starts the picker for a result with request
        // code 115 and the from_seasonal flag.
        ShadowActivity.IntentForResult picker = shadowOf(seasonal).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(115, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("from_seasonal", false));
        // Using the frame clears its label, so New shows only until first use.
        assertNull(seasonal.items.get(0).label);
        // The picker's result carries the chosen photo under path, which the activity passes on to
        // the editor as img_uri.
        shadowOf(seasonal).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("path", "/photos/me.jpg"));
        Poll.idleFor(100);
        ShadowActivity.IntentForResult editor = shadowOf(seasonal).getNextStartedActivityForResult();
        assertNotNull(editor);
        assertEquals(FramesActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(143, editor.requestCode);
        assertEquals("/photos/me.jpg", editor.intent.getStringExtra("img_uri"));
        // position is the frame index (0), and seasonalData carries all 12 frames of the season.
        assertEquals(0, editor.intent.getIntExtra("position", -1));
        SeasonalData data = editor.intent.getParcelableExtra("seasonalData");
        assertEquals("Seasonal", data.getFolderName());
        // 12 icons, not 13, because the ad slot is left out; index 11 of the foreground list is
        // the twelfth frame.
        assertEquals(12, data.getIconsList().size());
        assertEquals("https://frames.example/seasonal/seasonal12fg.png", data.getForegroundList().get(11));
    }

    @Test
    public void framesDownloadedInTheEditorLoseTheirDownloadBadge() throws Exception {
        SeasonalOnlineFramesActivity seasonal = open();
        // A tile past the ad slot: frame 11 sits at 12.
        cell(seasonal, 12);
        // open(path) starts the editor directly without the picker, so the next started activity
        // is FramesActivity.
        seasonal.open("/photos/me.jpg");
        ShadowActivity.IntentForResult editor = shadowOf(seasonal).getNextStartedActivityForResult();
        // The positions are frame indices. Frame 1 lies before the ad slot and stays item 1, while
        // frame 11 lies after it and maps to item 11 + 1 = 12.
        ArrayList<Integer> positions = new ArrayList<>(Arrays.asList(1, 11));
        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/icons/seasonal2icon.jpg", "/icons/seasonal12icon.jpg"));
        shadowOf(seasonal).receiveResult(editor.intent, Activity.RESULT_OK, new Intent()
                .putExtra("downloadedItemPositionsArrayList", positions)
                .putExtra("downloadedItemPathsArrayList", paths)
                .putExtra("newFrameDownloaded", true));
        Poll.idleFor(100);
        // Each updated item takes the returned icon path as its source and loses its label.
        assertEquals("/icons/seasonal2icon.jpg", seasonal.items.get(1).source);
        assertNull(seasonal.items.get(1).label);
        assertEquals("/icons/seasonal12icon.jpg", seasonal.items.get(12).source);
        assertNull(seasonal.items.get(12).label);
        // Item 11 holds frame 10, which the result does not list, so it keeps Download.
        assertEquals("Download", seasonal.items.get(11).label);
        // Rebinding cell 12 shows the download badge hidden as well.
        assertEquals(View.GONE, cell(seasonal, 12).findViewById(R.id.downloadImage).getVisibility());
    }

    @Test
    public void offlineWithoutACachedSeasonSaysSo() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SeasonalOnlineFramesActivity seasonal = Robolectric.buildActivity(SeasonalOnlineFramesActivity.class,
                new Intent(app, SeasonalOnlineFramesActivity.class).putExtra("seasonTitle", "Seasonal")).setup().get();
        // With no network and no cached season, the activity only shows the no-connection toast
        // and never sets an adapter or items.
        assertTrue(Poll.until(() -> app.getString(R.string.no_internet_connection).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(seasonal.adapter);
        assertTrue(seasonal.items.isEmpty());
    }
}
