/*
 * Robolectric tests for OnlineFramesActivity, the grid for one frame category chosen by the
 * "current" extra. The items list holds bundled icon resource ids, null ad slots, online icon
 * links and the local icon paths of downloaded frames. Tapping an online cell downloads its
 * background, icon and foreground into the category's folders and puts the local icon path in its
 * place. Tapping a local cell opens the photo picker with request 10000, and a picker reply
 * flagged newFrameDownloaded makes the grid pick up frames that were downloaded in the editor. Two
 * tests cut the network off to check that nothing is fetched and that the ad slots are left out.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** A frame category from OthersActivity's cards (extra "current" 1-6): bundled, downloaded and online frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OnlineFramesActivityTest {

    /**
     * Set in setUp and used to resolve strings and storage paths.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the static storage path so this test's application determines where frames are
        // stored.
        MediaUtils.storagePath = null;
    }

    /** What OthersActivity's card builds: OnlineFramesActivity with the category in "current". */
    static OnlineFramesActivity open(int current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the "current" extra is needed; the activity builds the rest of the grid from it.
        OnlineFramesActivity frames = Robolectric.buildActivity(OnlineFramesActivity.class,
                new Intent(app, OnlineFramesActivity.class).putExtra("current", current)).setup().get();
        // The adapter is created asynchronously; after it appears, the looper is idled so the grid
        // can lay out.
        assertTrue(Poll.until(() -> frames.adapter != null));
        Poll.idleFor(100);
        return frames;
    }

    static View cell(OnlineFramesActivity frames, int position) {
        RecyclerView grid = frames.findViewById(R.id.framesView);
        // The cell is scrolled into view and the looper idled, because unlaid positions have no
        // view holder.
        grid.scrollToPosition(position);
        Poll.idleFor(50);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position + " is laid out", holder);
        return holder.itemView;
    }

    @Test
    public void downloadsAnOnlineFrameThenOpensThePickerForIt() throws Exception {
        OnlineFramesActivity frames = open(1);
        assertEquals(app.getString(R.string.love), ((TextView) frames.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, frames.findViewById(R.id.loading_frame_layout).getVisibility());
        // 5 bundled frames, the 25 online ones, and two ad slots (4 and 15) that the ads stand-in never fills.
        assertEquals(32, frames.items.size());
        // Bundled entries are resource ids, and an ad slot holds null.
        assertEquals(BackgroundAssets.loveIcons[0], frames.items.get(0));
        assertNull(frames.items.get(4));
        assertEquals("https://cdn.example/frames/love/love6icon.jpg", frames.items.get(6));
        View online = cell(frames, 6);
        assertEquals(View.VISIBLE, online.findViewById(R.id.downloadImage).getVisibility());

        // Tapping an online frame downloads its background, icon and foreground into the category's folders.
        online.findViewById(R.id.relative).performClick();
        // Success is detected from the latest toast text.
        assertTrue(Poll.until(() -> "Frame Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast())));
        String root = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/LoveFrames/";
        assertTrue(new File(root + ".LoveBackground/love6bg.jpg").length() > 0);
        assertTrue(new File(root + ".LoveIcons/love6icon.jpg").length() > 0);
        assertTrue(new File(root + ".LoveForeground/love6fg.png").length() > 0);
        // Only the tapped item changes to its local icon path; index 7 is still an online link.
        assertEquals(new File(root + ".LoveIcons/love6icon.jpg").getAbsolutePath(), frames.items.get(6));
        assertEquals("https://cdn.example/frames/love/love7icon.jpg", frames.items.get(7));
        // The cell is fetched again because the holder was rebound after the item changed.
        View fresh = cell(frames, 6);
        assertEquals(View.GONE, fresh.findViewById(R.id.downloadImage).getVisibility());
        assertEquals("the new frame is marked", View.VISIBLE, fresh.findViewById(R.id.corner).getVisibility());

        // Tapping it (the 6th frame, index 5 past the ad slot) opens the photo picker for this category and frame.
        fresh.findViewById(R.id.relative).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Request 10000 is the code the picker carries through to the frame editor.
        assertEquals(10000, picker.requestCode);
        assertEquals(1, picker.intent.getIntExtra("current", 0));
        assertEquals(5, picker.intent.getIntExtra("position", -1));
    }

    @Test
    public void frameDownloadedInTheEditorShowsWhenThePickerReturns() throws Exception {
        OnlineFramesActivity frames = open(6);
        assertEquals(app.getString(R.string.hoarding), ((TextView) frames.findViewById(R.id.title)).getText().toString());
        assertEquals("https://cdn.example/frames/hoarding/hoarding6icon.jpg", frames.items.get(6));
        // Cell 0 is a bundled frame, so the tap opens the picker at once with position 0.
        cell(frames, 0).findViewById(R.id.relative).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(frames).getNextStartedActivityForResult();
        assertEquals(6, picker.intent.getIntExtra("current", 0));
        assertEquals(0, picker.intent.getIntExtra("position", -1));

        // Meanwhile the editor downloaded hoarding frame 8; the picker passes newFrameDownloaded back.
        String root = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/HoardingFrames/";
        // One byte per file is enough for frame 8's three files to exist with non-zero length in
        // the hoarding folders.
        for (String part : new String[]{".HoardingBackground/hoarding8bg.jpg", ".HoardingIcons/hoarding8icon.jpg",
                ".HoardingForeground/hoarding8fg.png"}) {
            File file = new File(root + part);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(1);
            }
        }
        // The reply is fed back through onActivityResult with the flag set, prompting the grid to
        // look for new local frames.
        shadowOf(frames).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("newFrameDownloaded", true));
        Poll.idleFor(100);
        // Local frame 8 takes index 6, the first online slot; hoarding6's link moves to 7,
        // hoarding8's link is removed, and the size stays 32.
        assertEquals(new File(root + ".HoardingIcons/hoarding8icon.jpg").getAbsolutePath(), frames.items.get(6));
        assertEquals("https://cdn.example/frames/hoarding/hoarding6icon.jpg", frames.items.get(7));
        assertFalse(frames.items.contains("https://cdn.example/frames/hoarding/hoarding8icon.jpg"));
        assertEquals(32, frames.items.size());
    }

    @Test
    public void birthdayAndHoardingDownloadTheirOwnLayers() throws Exception {
        // These two categories once took the bundled drawable arrays where the layer URL arrays belong.
        String[] names = {"birthday", "hoarding"};
        // Opens category 5 (birthday) and then 6 (hoarding).
        for (int i = 0; i < 2; i++) {
            OnlineFramesActivity frames = open(5 + i);
            String name = names[i];
            String icon = "https://cdn.example/frames/" + name + "/" + name + "30icon.jpg";
            // Index 31 is the last of 32 items, the thirtieth frame's icon link.
            assertEquals(icon, frames.items.get(31));
            // pendingMap maps an icon link to its background link, and labelMap maps it to its
            // foreground link.
            assertEquals("https://cdn.example/frames/" + name + "/" + name + "30bg.jpg", frames.pendingMap.get(icon));
            assertEquals("https://cdn.example/frames/" + name + "/" + name + "30fg.png", frames.labelMap.get(icon));
        }
    }

    @Test
    public void offlineTapOnAnOnlineFrameDownloadsNothing() throws Exception {
        OnlineFramesActivity frames = open(2);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline after the grid has already loaded.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        cell(frames, 6).findViewById(R.id.relative).performClick();
        Poll.idleFor(100);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        // Offline, the tap starts no activity.
        assertNull(shadowOf(frames).getNextStartedActivity());
        File icons = new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/ChristmasFrames/.ChristmasIcons");
        // list() returns null when the folder does not exist, which counts as zero files.
        assertEquals(0, icons.list() == null ? 0 : icons.list().length);
        assertEquals("https://cdn.example/frames/christmas/christmas6icon.jpg", frames.items.get(6));
    }

    @Test
    public void offlineWithNoAdSlotsTheFramesAtFourAndFifteenShow() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline before opening means no ad slots are added, so the grid holds just the 30
        // frames.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OnlineFramesActivity frames = open(1);
        assertEquals(30, frames.items.size());
        assertNotNull(cell(frames, 4).findViewById(R.id.relative));
        // Without ad slots, index 4 is bundled frame 5, and index 15 is an online frame that still
        // shows its download mark.
        assertEquals(View.VISIBLE, cell(frames, 15).findViewById(R.id.downloadImage).getVisibility());
    }
}
