/*
 * Checks that four frame screens come up in Robolectric and fill their lists. One is an activity
 * built straight from an Intent, and three are fragments placed into a bare FragmentActivity by
 * host. Each test first writes its input to disk where needed: PNGs from image, or a seasonal.txt
 * JSON under the storage path. It then polls shown until the list has laid-out rows and asserts on
 * the screen's items. setUp calls LocalHostsServer.start() and clears the static
 * MediaUtils.storagePath before every test, so no path is kept from an earlier test.
 */
package com.velradex.backgroundchanger.eraser.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.AllFramesFragment1;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;
import com.velradex.backgroundchanger.eraser.fragments.PreviousSeasonalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import com.velradex.backgroundchanger.eraser.Poll;

/** Frame screens of another app version that nothing starts: each comes up and shows its frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OtherVersionFrameScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
    }

    private static void host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        // android.R.id.content is the activity's root content frame.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Poll.idleFor(10);
    }

    private static int shown(RecyclerView list) {
        Poll.idleFor(50);
        // Counts laid-out child views, not adapter items, and gives 0 while no adapter is set. A
        // poll on shown(...) > 0 therefore waits for both an adapter and a first layout.
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    private static void image(File file) throws Exception {
        // Creates missing parent folders, so nested paths such as the Winter .icons folder can be
        // written in one call.
        file.getParentFile().mkdirs();
        // A blank 48 by 64 ARGB bitmap written as PNG is enough, because the assertions only count
        // items built from the files.
        Bitmap bmp = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void instagramFramesShowsItsFrameGrid() throws Exception {
        InstagramFramesActivity insta = Robolectric.buildActivity(InstagramFramesActivity.class,
                new Intent(app, InstagramFramesActivity.class)).setup().get();
        RecyclerView grid = insta.findViewById(R.id.framesView);
        // The activity fills its grid with no extra input, so any laid-out row plus a non-empty
        // items list counts as success.
        assertTrue(Poll.until(() -> shown(grid) > 0));
        assertTrue(insta.items.size() > 0);
    }

    @Test
    public void allFramesFragmentShowsBundledAndStoredFrames() throws Exception {
        AllFramesFragment1 fragment = new AllFramesFragment1();
        // frameIds and folderPath are plain fields the fragment reads, so both are set before host
        // attaches it.
        fragment.frameIds = BackgroundAssets.loveIcons;
        File folder = new File(app.getFilesDir(), "frames");
        image(new File(folder, "stored1.png"));
        fragment.folderPath = folder.getAbsolutePath();
        host(fragment);
        assertTrue(Poll.until(() -> shown(fragment.recyclerView) > 0));
        // The 6 items are fixed by the loveIcons entries together with stored1.png, the only file
        // in the folder.
        assertEquals(6, fragment.items.size());
        // The progress bar is expected hidden once the items are shown.
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
    }

    @Test
    public void presentSeasonalFragmentShowsTheCachedSeasonFrames() throws Exception {
        String link = "https://frames.example/seasonal/";
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // Builds three data entries joined by commas from the second on. For example, i = 2
            // gives fg_link s2fg.png, bg_link s2bg.jpg and icon_link s2icon.jpg, each after the
            // link prefix.
            data.append(i > 1 ? "," : "").append("{\"fg_link\":\"" + link + "s" + i + "fg.png\",\"bg_link\":\"" + link + "s" + i
                    + "bg.jpg\",\"icon_link\":\"" + link + "s" + i + "icon.jpg\"}");
        }
        // The JSON nests everything under All with to_show "true", title and folder_name Winter, a
        // 480 by 640 frame size and the three entries.
        String config = "{\"All\":{\"show_frames\":{\"to_show\":\"true\"},\"exclude\":\"\",\"text_content\":{\"title\":\"Winter\","
                + "\"folder_name\":\"Winter\"},\"frames_content\":{\"width\":480,\"height\":640},\"data\":[" + data + "]}}";
        // The fragment finds the season cached in the hidden .Seasonal Frames folder under the
        // storage path.
        File file = new File(MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/seasonal.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
        PresentSeasonalFragment fragment = new PresentSeasonalFragment();
        host(fragment);
        assertTrue(Poll.until(() -> shown(fragment.recyclerView) > 0));
        // One item per data entry, in order, and each item's source is that entry's icon_link.
        assertEquals(3, fragment.items.size());
        assertEquals(link + "s1icon.jpg", fragment.items.get(0).source);
    }

    @Test
    public void previousSeasonalFragmentShowsTheSavedSeasonFrames() throws Exception {
        String folder = MediaUtils.getStoragePath(app) + "/Background Changer of Photos/.Seasonal Frames/Winter/";
        for (int i = 1; i <= 2; i++) {
            // Two frames saved in the Winter folder, each split into icon, background and
            // foreground files in their own hidden subfolders.
            image(new File(folder + ".icons/s" + i + "icon.jpg"));
            image(new File(folder + ".background/s" + i + "bg.jpg"));
            image(new File(folder + ".foreground/s" + i + "fg.png"));
        }
        PreviousSeasonalFragment fragment = new PreviousSeasonalFragment();
        Bundle args = new Bundle();
        // folder_name picks the Winter folder written above.
        args.putString("folder_name", "Winter");
        fragment.setArguments(args);
        host(fragment);
        assertTrue(Poll.until(() -> shown(fragment.framesView) > 0));
        assertEquals(2, fragment.items.size());
        // With images present, the empty-state view stays hidden.
        assertEquals(View.GONE, fragment.noImagesView.getVisibility());
    }
}
