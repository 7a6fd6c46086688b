/*
 * Robolectric tests drive StickersActivity through its tab pager, its sticker grids and its
 * DOWNLOAD pack list, checking the result intent it finishes with and the files it writes under
 * its stickers directories. open() builds the activity and waits until the pager has pages, and
 * grid() and recycler() then search the view tree for the visible grid or list to tap. The
 * download tests start a local server, and "ads.fill" decides whether the rewarded ad fills; tests
 * that set it clear it in finally, so tests that don't set it run with it unset. Counting files
 * before and after a tap shows whether a pack was downloaded.
 */
package com.velradex.backgroundchanger.eraser.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.velradex.backgroundchanger.eraser.Poll;

/** The sticker picker, opened for request 1000 (e.g. PIP's stickers button). */
@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {

    // Each test starts with this test's own (empty) storage, not the one an earlier test filled.
    @Before
    public void setUp() {
        app.background.MediaUtils.storagePath = null;
    }

    /**
     * setup() takes the activity through create, start and resume. The method returns only once
     * the pager's adapter reports at least one page, then idles another 100 ms before handing the
     * activity back; if the poll fails, the calling test fails here.
     */
    static StickersActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StickersActivity stickers = Robolectric.buildActivity(StickersActivity.class,
                new Intent(app, StickersActivity.class)).setup().get();
        ViewPager pager = stickers.findViewById(R.id.viewpager);
        assertTrue("the pack list is built off the main thread, then the pager",
                Poll.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        Poll.idleFor(100);
        return stickers;
    }

    /**
     * Depth-first search that returns the root itself if it is a GridView, shown or not, but
     * accepts a grid found among children only if it is shown. A pager holding a visible page and
     * an offscreen page therefore yields the visible page's grid.
     */
    static GridView grid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) root).getChildAt(i));
                // A hidden grid in an earlier child is passed over so that the search goes on into
                // later siblings.
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void generalTabTapReturnsStickerPosition() throws Exception {
        StickersActivity stickers = open();
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        assertEquals("GENERAL", String.valueOf(tabs.getTabAt(0).getText()));
        GridView grid = grid(stickers.findViewById(R.id.viewpager));
        assertNotNull(grid);
        // GridView children are the visible cells, so child 4 is adapter position 4 only while the
        // grid is unscrolled, which holds right after open().
        grid.getChildAt(4).findViewById(R.id.main).performClick();
        Poll.idleFor(300);

        ShadowActivity shadow = shadowOf(stickers);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("stickerTab", result.getStringExtra("fromWhichTab"));
        assertEquals(4, result.getIntExtra("clickPosition", -1));
        // The built-in GENERAL stickers carry an empty path, unlike the stickers in downloaded
        // folders.
        assertEquals("", result.getStringExtra("path"));
        assertTrue(stickers.isFinishing());
    }

    @Test
    public void backFinishesWithoutResult() throws Exception {
        StickersActivity stickers = open();
        stickers.findViewById(R.id.back).performClick();
        Poll.idleFor(100);
        assertTrue(stickers.isFinishing());
        // RESULT_CANCELED is 0, the code an activity reports when nothing called setResult.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stickers).getResultCode());
    }

    /**
     * Unlike grid(), this checks isShown on every candidate, the root included, and accepts the
     * first non-null child result. A hidden RecyclerView is skipped at any depth.
     */
    static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts regular files at any depth; a directory adds only what it contains. For example, a
     * root holding one file and a folder with two files gives 3. A null listFiles result (missing
     * path or not a directory) counts as 0.
     */
    static int countFiles(java.io.File dir) {
        java.io.File[] children = dir.listFiles();
        int n = 0;
        for (java.io.File child : children == null ? new java.io.File[0] : children) {
            n += child.isDirectory() ? countFiles(child) : 1;
        }
        return n;
    }

    @Test
    public void downloadTabPackStaysLockedWhenNoRewardedAdFills() throws Exception {
        app.devserver.LocalHostsServer.start();
        StickersActivity stickers = open();
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        // The last tab's text is upper-cased before comparing, so its case as shown doesn't
        // matter.
        assertEquals("DOWNLOAD", String.valueOf(tabs.getTabAt(tabs.getTabCount() - 1).getText()).toUpperCase());
        ViewPager pager = stickers.findViewById(R.id.viewpager);
        pager.setCurrentItem(tabs.getTabCount() - 1);
        Poll.idleFor(300);
        RecyclerView packs = recycler(pager);
        assertNotNull(packs);
        // This baseline is taken before any tap, so a download would show up as a larger count at
        // the end.
        int before = countFiles(new java.io.File(stickers.stickersRootDir));
        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_griditem_creation).performClick();
        Poll.idleFor(100);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // Watch on the offer dialog asks for the rewarded ad; with "ads.fill" unset, no ad
        // arrives.
        offer.findViewById(R.id.watch_frame_layout).performClick();
        Poll.idleFor(1000);
        // The rewarded ad never fills: the pack is not unlocked and nothing is downloaded.
        assertTrue(!offer.isShowing());
        assertEquals(before, countFiles(new java.io.File(stickers.stickersRootDir)));
        // 0 is RESULT_CANCELED: the activity has set no result and stays open.
        assertEquals(0, shadowOf(stickers).getResultCode());
    }

    /**
     * Taps the pack's cell, which opens the offer dialog, then taps Watch on the most recent
     * dialog. This relies on the tap having made that offer the latest dialog.
     */
    static void watchPack(RecyclerView packs, int position) {
        packs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_griditem_creation).performClick();
        Poll.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_frame_layout).performClick();
    }

    // Watches the DOWNLOAD tab's pack at position until the rewarded ad (filled) has started its download.
    static void downloadPack(StickersActivity stickers, int position) {
        // The DOWNLOAD tab is always the last one, so its page index is the tab count minus one.
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        ViewPager pager = stickers.findViewById(R.id.viewpager);
        pager.setCurrentItem(tabs.getTabCount() - 1);
        Poll.idleFor(300);
        RecyclerView packs = recycler(pager);
        watchPack(packs, position);
        Poll.idleFor(100);
        // If the first Watch opened the loading dialog, its close button is visible. Closing it
        // and watching again shows the ad that has loaded by now. If no such button is shown, one
        // Watch was enough.
        View closeLoading = ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog_frame_layout);
        if (closeLoading != null && closeLoading.isShown()) {
            closeLoading.performClick();
            watchPack(packs, position);
        }
    }

    /**
     * Joins the tab texts with single spaces, trims the trailing one and upper-cases the result.
     * For example, General, Birthday, Download becomes "GENERAL BIRTHDAY DOWNLOAD", which
     * startsWith and equals checks can compare.
     */
    static String tabTitles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return titles.toString().trim().toUpperCase();
    }

    @Test
    public void secondPackDownloadKeepsFirstPacksTab() throws Exception {
        app.devserver.LocalHostsServer.start();
        // With this property set, the rewarded ad fills, so Watch leads to a download.
        System.setProperty("ads.fill", "true");
        try {
            StickersActivity stickers = open();
            TabLayout tabs = stickers.findViewById(R.id.tabs);
            downloadPack(stickers, 0);
            // The first pack at position 0 is birthday's; its tab appears once the download
            // finishes.
            assertTrue(Poll.until(() -> tabTitles(tabs).startsWith("GENERAL BIRTHDAY")));
            Poll.idleFor(300);
            // The list now starts with birthday's second pack; the third is character's first.
            downloadPack(stickers, 1);
            assertTrue(Poll.until(() -> tabTitles(tabs).contains("CHARACTER")));
            // Each downloaded category gets its own tab between GENERAL and DOWNLOAD, and DOWNLOAD
            // stays last.
            assertEquals("GENERAL BIRTHDAY CHARACTER DOWNLOAD", tabTitles(tabs));
        } finally {
            // Cleared even when an assertion fails, so later tests don't inherit a filled ad.
            System.clearProperty("ads.fill");
        }
    }

    @Test
    public void downloadTabPackWatchedWithFilledAdIsDownloadedAndListed() throws Exception {
        app.devserver.LocalHostsServer.start();
        System.setProperty("ads.fill", "true");
        try {
            StickersActivity stickers = open();
            TabLayout tabs = stickers.findViewById(R.id.tabs);
            ViewPager pager = stickers.findViewById(R.id.viewpager);
            pager.setCurrentItem(tabs.getTabCount() - 1);
            Poll.idleFor(300);
            RecyclerView packs = recycler(pager);
            assertEquals("Stickers Pack-1", String.valueOf(((android.widget.TextView) packs
                    .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cat_title)).getText()));
            // The first Watch requests the rewarded ad and shows the loading dialog; the user closes it
            // once the ad is in, and Watch then shows the ad: its reward starts the pack's download.
            watchPack(packs, 0);
            // The first Watch shows the loading dialog, because the ad has not arrived yet.
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            Poll.idleFor(100);
            loading.findViewById(R.id.close_dialog_frame_layout).performClick();
            watchPack(packs, 0);
            java.io.File folder = new java.io.File(stickers.birthdayDir);
            assertTrue("pack 1 (birthday 1-9) downloaded from the local server",
                    Poll.until(() -> countFiles(folder) == 9 && String.valueOf(tabs.getTabAt(1).getText()).equals("BIRTHDAY")));
            // A non-null bitmap with a positive width shows that the first file holds a decodable
            // image, not just bytes.
            android.graphics.Bitmap sticker = android.graphics.BitmapFactory.decodeFile(new java.io.File(folder, "1.png").getPath());
            assertNotNull(sticker);
            assertTrue(sticker.getWidth() > 0);
            Poll.idleFor(300);
            pager.setCurrentItem(1);
            Poll.idleFor(300);
            // The grid on the new BIRTHDAY page shows one cell per downloaded file, 9 in all.
            assertEquals(9, grid(stickers.pagerAdapter.getItem(1).getView()).getAdapter().getCount());
        } finally {
            System.clearProperty("ads.fill");
        }
    }

    @Test
    public void downloadedCategoryTabReturnsStickerFilePath() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        java.io.File flowers = new java.io.File(app.background.MediaUtils.getStoragePath(application),
                "Background Changer of Photos/.FlowerStickers");
        // Both files are written before open(), so the activity finds the flower folder when it
        // builds its tabs.
        Images.photo(flowers, "1.png", 40, 40);
        Images.photo(flowers, "2.png", 40, 40);
        StickersActivity stickers = open();
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        // -1 stays if no tab matches. The loop keeps the last match, and index 0 is GENERAL, so a
        // flower tab must have an index above 0.
        int flowerTab = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("FLOWER".equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                flowerTab = i;
            }
        }
        assertTrue("a tab for the downloaded flower folder", flowerTab > 0);
        ViewPager pager = stickers.findViewById(R.id.viewpager);
        pager.setCurrentItem(flowerTab);
        Poll.idleFor(300);
        GridView grid = grid(stickers.pagerAdapter.getItem(flowerTab).getView());
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getChildAt(1);
        // The cell's content description is read before the tap, so it can be matched to the
        // returned path afterwards.
        String shown = String.valueOf(cell.findViewById(R.id.newtag).getContentDescription());
        cell.findViewById(R.id.main).performClick();
        Poll.idleFor(300);

        Intent result = shadowOf(stickers).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
        // The tab id returned is the folder name without its leading dot.
        assertEquals("FlowerStickers", result.getStringExtra("fromWhichTab"));
        assertEquals(1, result.getIntExtra("clickPosition", -1));
        // The path is the file the tapped cell shows (the folder is listed unsorted).
        String path = result.getStringExtra("path");
        assertTrue(new java.io.File(path).getParentFile().getAbsolutePath().equals(flowers.getAbsolutePath()));
        // The last four characters (".png") are dropped. For example, a path ending in
        // /.FlowerStickers/2.png must match "flower" + the path up to /.FlowerStickers/2 + "
        // sticker".
        assertEquals("flower" + path.substring(0, path.length() - 4) + " sticker", shown);
    }

    @Test
    public void everyCategoryFolderPresentWithPacksLeftStillOffersThemForDownload() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // One file in each of the six category folders: six category tabs, and with two packs per
        // category, twelve download rows.
        for (String category : new String[]{"Birthday", "Character", "Expression", "Flower", "Love", "Smiley"}) {
            Images.photo(new java.io.File(app.background.MediaUtils.getStoragePath(application),
                    "Background Changer of Photos/." + category + "Stickers"), "1.png", 40, 40);
        }
        StickersActivity stickers = open();
        TabLayout tabs = stickers.findViewById(R.id.tabs);
        // The categories appear between GENERAL and DOWNLOAD in the order checked here.
        assertEquals("GENERAL BIRTHDAY CHARACTER EXPRESSION FLOWER LOVE SMILEY DOWNLOAD", tabTitles(tabs));
        ViewPager pager = stickers.findViewById(R.id.viewpager);
        pager.setCurrentItem(tabs.getTabCount() - 1);
        Poll.idleFor(300);
        // Each category holds only its first file, so both of its packs are still listed.
        assertEquals(12, recycler(pager).getAdapter().getItemCount());
    }
}
