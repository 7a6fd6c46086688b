/*
 * Runs a paged image search for the typed query and shows the hits in a grid whose adapter is
 * built on the `results` list. `loadResults` checks the network first. On page 1 it clears the
 * adapter, then asks `ImageSearchClient` for that page with the current `searchParams`, and
 * appends the parsed `SearchResult` objects on success. `search` runs `SearchFunction` off the
 * main thread and, for a non-null string, hands it back to the caller as the "onlinePath" extra
 * with `RESULT_OK` before finishing. The loading button is started only in that observer's
 * `onStart`; every end path of both flows hides and stops it. `onDestroy` disposes the
 * subscription kept in `subscriptions` and drops `contextRef`, while `saveBitmap` and
 * `decodeSampled` are helpers for writing and downsampling bitmaps.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.github.nikartm.support.StripedProcessButton;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.googleimagesearch.ImageFilterDialog;

import app.ads.util.NetworkChecker;
import app.listeners.MediaScanListener2;
import app.listeners.SearchEditorActionListener;
import app.listeners.SearchItemClickListener;
import app.search.EndlessScrollListener;
import app.search.ImageResultAdapter;
import app.search.ImageSearchClient;
import app.search.SearchFilters;
import app.search.SearchResult;

import app.base.BaseActivity;
import functions.SearchFunction;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements ImageFilterDialog.ImageFilterListener {

    /**
     * Default filters until `onFilterSelected` replaces them; the current value is passed with
     * every request that `loadResults` makes.
     */
    public SearchFilters searchParams = new SearchFilters();

    /**
     * Backing list for `resultAdapter`, created empty in `initViews`; the adapter's `clear` and
     * `addAll` are what change the grid.
     */
    public ArrayList<SearchResult> results;
    public ImageResultAdapter resultAdapter;

    public EditText queryInput;

    public StripedProcessButton loadingButton;

    /**
     * Holds the observer created by `search` so `onDestroy` can dispose it; after `onDestroy` it
     * is null.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Weak reference to this activity, set in `onCreate` just before `initViews`, which reads it
     * to build the adapter.
     */
    public WeakReference<Context> contextRef;

    public String lastQuery;

    /**
     * Folder that `saveBitmap` writes into; it must be set before that call, because `new
     * File((String) null)` throws `NullPointerException`.
     */
    public String saveDirectory;

    public static final int SEARCH_RESULT_NONE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar();
        // Hides the system status bar; the top bar below stands in for its height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);

        try {

            View topBar = findViewById(R.id.top_view);

            // With a known status bar height, the top bar takes exactly that height so the content
            // starts below it; otherwise the bar is removed from the layout with `GONE`.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topBar.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topBar.setBackgroundColor(Color.WHITE);
            } else {
                topBar.setVisibility(View.GONE);
            }

            // Must come before `initViews`, whose adapter is built from `contextRef.get()`.
            contextRef = new WeakReference<Context>(this);
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {

        try {

            queryInput = (EditText) findViewById(R.id.etQuery);
            GridView gvResults = (GridView) findViewById(R.id.gvResults);

            loadingButton = (StripedProcessButton) findViewById(R.id.striped_loading);

            // Receives this activity so the editor action on the query field can reach its
            // methods.
            queryInput.setOnEditorActionListener(new SearchEditorActionListener(this, 1));

            gvResults.setOnItemClickListener(new SearchItemClickListener(this));

            gvResults.setOnScrollListener(new ResultsScrollListener(this));

            // A fresh empty list each time, so the grid starts empty.
            results = new ArrayList<>();
            resultAdapter = new ImageResultAdapter(contextRef.get(), results);
            gvResults.setAdapter(resultAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFilterSelected(SearchFilters params) {
        try {
            // New filters take effect on the next request, and reloading page 1 replaces whatever
            // the grid was showing.
            searchParams = params;
            loadResults(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of results for the text now in `queryInput`; page 1 starts a new result
     * set, and higher pages append to it.
     */
    public void loadResults(int page) {

        // Offline, no request is made and the loading button is hidden and stopped, so it never
        // stays spinning.
        if (!NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            try {
                loadingButton.setVisibility(View.INVISIBLE);
                loadingButton.stop();
                Toast.makeText(getApplicationContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return;
        }

        try {

            ImageSearchClient client = new ImageSearchClient();
            String q = queryInput.getText().toString();

            // The clear happens before the empty-query check, so page 1 with an empty query still
            // empties the grid before the `invalid_query` toast.
            if (page == 1)
                resultAdapter.clear();

            // Only a non-empty query is sent; even a query of spaces passes this test.
            if (!q.equals("")) {
                client.search(q, page, searchParams, this, new SearchCallback() {

                    @Override
                    public void onFailure(Throwable e) {
                        // Logs the failure with the exception before telling the user the service
                        // is unavailable.
                        Log.w("JsonHttpRH", "onFailure(int, Header[], String, Throwable) was not overriden, but callback was received", e);

                        try {
                            loadingButton.setVisibility(View.INVISIBLE);
                            loadingButton.stop();
                            Toast.makeText(getApplicationContext(), R.string.service_unavailable, Toast.LENGTH_SHORT).show();
                        } catch (Resources.NotFoundException Ex) {
                            Ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        // The button is stopped first, so it is stopped even when the response is
                        // null and nothing is added.
                        loadingButton.setVisibility(View.INVISIBLE);
                        loadingButton.stop();

                        if (response == null) {
                            return;
                        }

                        JSONArray resultArray;

                        try {
                            // A response without an "items" array throws here, and the user sees
                            // the `invalid_data` toast with nothing added; for example, `{}` leads
                            // there.
                            resultArray = response.getJSONArray("items");
                            ArrayList<SearchResult> list = new ArrayList<>();
                            // a broken item is skipped, the rest are still shown
                            for (int i = 0; i < resultArray.length(); i++) {
                                try {
                                    list.add(new SearchResult(resultArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Items are appended in one batch after the loop; with 10 items of
                            // which one fails to parse, 9 are added to the grid.
                            resultAdapter.addAll(list);
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), R.string.invalid_data, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                loadingButton.setVisibility(View.INVISIBLE);
                loadingButton.stop();
                Toast.makeText(getApplicationContext(), R.string.invalid_query, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compresses the bitmap as PNG at quality 100 into a new file in `saveDirectory`, asks the
     * media scanner to index it, and returns its absolute path. Write errors are only printed, and
     * the path is returned in every case.
     */
    public String saveBitmap(Bitmap finalBitmap) {

        File myDir = new File(saveDirectory);
        myDir.mkdirs();
        // Named by the current time in milliseconds; a clock value of 123456789 gives
        // "123456789.jpg".
        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the path where `compress` or `flush` threw before the first `close`; after a
            // successful `close`, a second one has no effect.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Makes the new file visible to media queries; `MediaScanListener2` gets the scan's
        // completion callback.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScanListener2());

        return file.getAbsolutePath();
    }

    /**
     * Decodes the stream with `inSampleSize` 2^densityPower and, on `OutOfMemoryError`, rewinds
     * and tries again one power higher. Power 0 gives sample 1 (full size); after an OOM it
     * retries with power 1, sample 2, which halves each side and uses a quarter of the pixels.
     */
    public Bitmap decodeSampled(InputStream inputStream, int densityPower) {

        Bitmap bitmap = null;
        // `reset` needs a stream that supports `mark`, so any other stream is wrapped in a
        // `BufferedInputStream`.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(Integer.MAX_VALUE);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The double from `Math.pow` is cast to int; power 3 gives 8, so a 4000x3000 image
            // decodes at 500x375.
            options.inSampleSize = (int) Math.pow(2, densityPower);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError ex) {
            // retry from the stream's start with a coarser sample size
            int newPower = densityPower + 1;
            try {
                // Rewinds to the mark so the retry decodes from the first byte; if the rewind
                // fails, null is returned. The recursive call marks again at this same position,
                // so the retries can continue power by power.
                in.reset();
                bitmap = decodeSampled(in, newPower);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when decoding failed, when the data could not be decoded, or when the rewind threw.
        return bitmap;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // `clear` disposes every observer held, so `onNext` and `onError` from `search` are
            // not delivered after the activity is gone.
            if (subscriptions != null) {
                subscriptions.clear();
                subscriptions = null;
            }

            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void search() {

        try {

            // `just("")` only serves as a trigger. `SearchFunction` runs on an io thread and its
            // result is observed on the main thread, where the views are touched.
            Observable observable = Observable.just("").map(new SearchFunction(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // `onStart` runs during `subscribe`, on the calling thread, before `SearchFunction`
            // begins.
            DisposableObserver callback = new DisposableObserver() {

                @Override
                public void onNext(Object value) {

                    // The value `SearchFunction` produced, used as the path handed back to the
                    // caller.
                    String result = (String) value;

                    if (result != null) {

                        try {

                            loadingButton.setVisibility(View.INVISIBLE);
                            loadingButton.stop();

                            Intent intent = new Intent();
                            // The caller reads the path from the "onlinePath" extra of the result
                            // intent.
                            intent.putExtra("onlinePath", result);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onStart() {

                    try {
                        loadingButton.setVisibility(View.VISIBLE);
                        loadingButton.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable exception) {

                    try {
                        exception.printStackTrace();
                        loadingButton.setVisibility(View.INVISIBLE);
                        loadingButton.stop();
                        Toast.makeText(getApplicationContext(), "please try again", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            // The observer is added after subscribing so that `onDestroy` can dispose it.
            observable.subscribe(callback);
            subscriptions.add(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The JSON answer of one search request: HttpClient.get calls exactly one of the two methods,
     * on the main thread.
     */
    public abstract static class SearchCallback {
        /**
         * May receive null; `loadResults` then only stops the loading button.
         */
        public abstract void onSuccess(JSONObject response);

        public abstract void onFailure(Throwable e);
    }

    /** Loads the next page of results when the grid nears its end (see EndlessScrollListener). */
    public static class ResultsScrollListener extends EndlessScrollListener {
        /**
         * Activity passed in by `initViews`; the listener holds it for its own lifetime.
         */
        public final SearchActivity searchActivity;

        public ResultsScrollListener(SearchActivity searchActivity) {
            this.searchActivity = searchActivity;
        }
    }
}
