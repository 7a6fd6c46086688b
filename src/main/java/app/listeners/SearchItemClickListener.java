/*
 * Handles a tap on a search result by storing that result's link and making sure the online
 * downloads folder exists under the app's storage path. It then records the folder as the save
 * directory and runs the search.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.background.MediaUtils;

import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

import java.io.File;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchActivity activity;

    public SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        final int DEFAULT_VALUE = SearchActivity.SEARCH_RESULT_NONE;
        SearchActivity host = activity;
        try {
            host.lastQuery = host.results.get(pos).link;
            File rootDir = new File(MediaUtils.getStoragePath(host.getApplicationContext()), "/Background Changer of Photos/onlineDownloads/");
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            host.saveDirectory = rootDir.getAbsolutePath();
            // A result with a null link still creates the folder and sets saveDirectory, but
            // search is not called.
            if (host.lastQuery != null) {
                host.search();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
