/*
 * Runs SearchActivity against the local hosts server. It checks that a search fills the results
 * and a scroll fetches the next page, that picking a result downloads it and returns its path,
 * that the filter dialog re-runs the search, and that empty text or no network only shows a toast.
 * Every test builds the activity through start, after setUp has started the server and reset
 * MediaUtils.storagePath. Queries go through search, which sets queryInput and fires
 * IME_ACTION_SEARCH just as the keyboard's search key would. Native graphics mode makes
 * BitmapFactory decode the downloaded file's real pixels and size.
 */
package com.velradex.backgroundchanger.eraser.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;
import com.velradex.backgroundchanger.eraser.googleimagesearch.ImageFilterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.background.MediaUtils;
import app.devserver.LocalHostsServer;
import app.search.SearchResult;
import com.velradex.backgroundchanger.eraser.Poll;

/** The image search (MainActivity's colour tab, request 102): search, page on scroll, pick one to download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        MediaUtils.storagePath = null;
    }

    private SearchActivity start() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        Poll.idleFor(50);
        return activity;
    }

    private static void search(SearchActivity activity, String text) {
        activity.queryInput.setText(text);
        // The editor action is what starts a search: setting the text alone sends nothing.
        activity.queryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchFillsTheGridAndScrollingLoadsTheNextPage() throws Exception {
        SearchActivity activity = start();
        search(activity, "red roses");
        // The loading button is visible while a page is requested and becomes invisible once
        // results arrive.
        assertEquals(View.VISIBLE, activity.loadingButton.getVisibility());
        assertTrue(Poll.until(() -> activity.results.size() >= 10));
        assertEquals(View.INVISIBLE, activity.loadingButton.getVisibility());
        SearchResult first = activity.results.get(0);
        // The link carries the query URL-encoded ("red roses" becomes red%20roses) and the result
        // number, starting at 1.
        assertEquals("https://images.example/search/red%20roses/1.jpg", first.link);

        // The first page does not fill the grid, so the grid's scroll listener asks for the next one (start=11).
        GridView grid = activity.findViewById(R.id.gvResults);
        // Each round measures and lays the grid out at 480 x 800, so its scroll listener sees how
        // many rows are visible. The second page starts at 11, so results[10] ends with /11.jpg.
        assertTrue(Poll.until(() -> {
            grid.measure(480, 800);
            grid.layout(0, 0, 480, 800);
            return activity.results.size() >= 20;
        }));
        assertTrue(activity.results.get(10).link.endsWith("/11.jpg"));
    }

    @Test
    public void pickingAResultDownloadsItAndReturnsItsPath() throws Exception {
        SearchActivity activity = start();
        search(activity, "tree");
        assertTrue(Poll.until(() -> activity.results.size() >= 10));
        GridView grid = activity.findViewById(R.id.gvResults);
        // Clicks position 2, the third result. The activity finishes once the download is done.
        grid.performItemClick(null, 2, 2);
        assertTrue(Poll.until(activity::isFinishing));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("onlinePath");
        File saved = new File(path);
        // The file lands in onlineDownloads inside a folder whose path ends with "Background
        // Changer of Photos", and it decodes to 480 x 640.
        assertEquals("onlineDownloads", saved.getParentFile().getName());
        assertTrue(saved.getParentFile().getParent().endsWith("Background Changer of Photos"));
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertNotNull(bitmap);
        assertEquals(480, bitmap.getWidth());
        assertEquals(640, bitmap.getHeight());
    }

    /** Nothing in the app opens the filter dialog; shown over the search, it re-runs the search with its filters. */
    @Test
    public void theFilterDialogReRunsTheSearchWithItsFilters() throws Exception {
        SearchActivity activity = start();
        search(activity, "tree");
        assertTrue(Poll.until(() -> activity.results.size() >= 10));
        // The box now reads "sky", and the re-run search must use this text rather than "tree".
        activity.queryInput.setText("sky");

        ImageFilterDialog dialog = new ImageFilterDialog();
        Bundle args = new Bundle();
        // The dialog edits the activity's current searchParams, passed under "imageFilter".
        args.putSerializable("imageFilter", activity.searchParams);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "filters");
        Poll.idleFor(50);
        // Size index 3 maps to "medium" and type index 1 to "clipart". The colour spinner is left
        // alone and stays "Any".
        dialog.sizeSpinner.setSelection(3);
        dialog.typeSpinner.setSelection(1);
        dialog.siteField.setText("example.org");
        dialog.saveButton.performClick();
        Poll.idleFor(50);

        assertEquals("medium", activity.searchParams.imageSize);
        assertEquals("clipart", activity.searchParams.imageType);
        assertEquals("Any", activity.searchParams.dominantColor);
        assertEquals("example.org", activity.searchParams.siteSearch);
        assertTrue(Poll.until(() -> !activity.results.isEmpty() && activity.results.get(0).link.contains("/sky/")));
        // The re-run starts again from the first result rather than continuing the earlier paging.
        assertTrue(activity.results.get(0).link.endsWith("/1.jpg"));
    }

    @Test
    public void anEmptyQueryAsksForTextAndSendsNothing() {
        SearchActivity activity = start();
        // Text made only of spaces counts as empty: the invalid_query toast appears and no results
        // load.
        search(activity, "   ");
        Poll.idleFor(50);
        assertEquals(app.getString(R.string.invalid_query), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.results.isEmpty());
    }

    @Test
    public void withoutANetworkTheSearchSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the search shows no_internet_connection and the activity stays
        // open.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity activity = start();
        search(activity, "tree");
        Poll.idleFor(50);
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
