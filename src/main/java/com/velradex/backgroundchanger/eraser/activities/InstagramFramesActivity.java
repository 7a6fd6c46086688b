/*
 * Shows a two-column grid of Instagram frames described by the FrameData arrays. Frames whose
 * image is not in the background folder carry a "Download" label, and ad slots sit at firstAdIndex
 * and secondAdIndex. onCreate prepares the folders, sizes and loading dialog, then runs
 * DataLoadListener on the io scheduler and passes its result to DownloadListener on the main
 * thread. loadFrameItems builds the items list and setupRecycler builds the adapter and grid; the
 * rest of the class indexes into both. onActivityResult clears labels for newly downloaded frames
 * and refreshes the ad and premium rows, and onDestroy releases the ads and the Rx subscription.
 */
package com.velradex.backgroundchanger.eraser.activities;

import tasks.ActionRunnable;

import adapters.FrameData;
import adapters.FramesAdapter;


import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import base.DataLoadListener;
import base.DownloadListener;
import listeners.ScrollListener;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import app.dialog.LoadingDialog;


import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import listeners.ClickListener;

import app.models.FrameItem;

import app.ads.util.NetworkChecker;
import app.background.MediaUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class InstagramFramesActivity extends BaseActivity {
    public NativeAd bannerAd;
    public final ArrayList adPositions = new ArrayList();
    public NativeAdView nativeAdView;
    public AdsManager.Holder adManager;
    public File backgroundDir;
    public boolean adsRemoved;
    public HashMap cache;
    public WeakReference activityRef;
    public int cardHeight;
    /**
     * Adapter positions of the two ad slots, set to 6 and 19 in onCreate; onActivityResult shifts
     * positions past them and updateAdsVisibility rebinds them.
     */
    public int firstAdIndex;
    public FrameLayout loadingFrame;
    public String[] frameThumbs;
    public String[] frameUrls;
    public GridLayoutManagerWrapper layoutManager;
    public LoadingDialog loadingDialog;
    public FramesAdapter framesAdapter;
    public File foregroundDir;
    public RecyclerView framesView;
    public CompositeDisposable disposables = new CompositeDisposable();
    public NativeAd nativeAd;
    public int halfWidth;
    public String pathPrefix;
    public String instagramDir;
    public String[] frameNames;
    /**
     * FrameItem objects in adapter order; loadFrameItems appends to it without clearing, so each
     * call adds another full set.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * loadFrameItems marks a frame premium when this list holds frameIds.length + i + 1 for that
     * frame's index i.
     */
    public final ArrayList downloadedPositions = new ArrayList<>();
    public final Integer[] defaultAdPositions = {5, 9, 14, 19, 21, 25};
    public HashMap itemMap = new HashMap<>();
    public Integer[] frameIds;
    public int pendingPosition;
    public int secondAdIndex;
    public static final int START_INDEX = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Dispatch by request: 10000 with RESULT_OK (-1) falls through to the download
            // handling below, 10000 with RESULT_CANCELED and 12345 with RESULT_OK only call
            // updateAdsVisibility, 115 with RESULT_OK shows an ad carrying the returned path, and
            // anything else is ignored.
            if (requestCode !=10000 || resultCode !=-1) {
                if (requestCode !=10000 || resultCode!= RESULT_CANCELED) {

            if (requestCode == 115 && resultCode == -1) {
                if (data!= null) {
                    BackgroundChangerApplication.instance.adsManager.showAd(new ActionRunnable(12,this,data.getStringExtra("path")),1);
                }
                return;
            } else if (requestCode == 12345 && resultCode == -1) {

            } else {
                return;
            }
        }
        // This call is outside the try, so framesAdapter must already exist when premium status is
        // 1.
        updateAdsVisibility();

        return;
        }

        try {
            if (data != null && data.getExtras() != null) {
                    try {
                        ArrayList<Integer> downloadedPositions = data.getIntegerArrayListExtra("downloadedItemPositionsArrayList");
                        if (downloadedPositions != null && !downloadedPositions.isEmpty()) {
                            try {
                                int frameCount = frameIds != null ? frameIds.length : 0;
                                int i = START_INDEX;

                                for (int count = downloadedPositions.size(); i < count; ++i) {
                                    int position = downloadedPositions.get(i);
                                    // Only positions at or beyond frameIds.length are updated;
                                    // lower ones are skipped.
                                    if (position >= frameCount) {
                                        try {

                                            // Shift past the ad slots inserted into the list
                                            if (!adPositions.isEmpty()) {
                                                // Both bounds are exclusive: with the slots at 6 and
                                                // 19, position 10 becomes 11, position 20 becomes
                                                // 22, and positions 6 and 19 stay as they are. When
                                                // adPositions is empty no shift is applied.
                                                if (position > firstAdIndex && position < secondAdIndex) {
                                                    position += 1;
                                                } else if (position > secondAdIndex) {
                                                    position += 2;
                                                }
                                            }

                                            int adjustedPosition = position;
                                            FrameItem item = (FrameItem) items.get(adjustedPosition);
                                            // Clearing the label removes the "Download" text that
                                            // loadFrameItems sets on frames missing from the
                                            // folder.
                                            item.label = null;
                                            framesAdapter.replaceItem(adjustedPosition, item);
                                        } catch (Exception e) {
                                            // The catch is per item, so an out-of-range position
                                            // is logged and the remaining positions are still
                                            // processed.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        updateAdsVisibility();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

  }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.instagram_frames);

        try {
            View topView = findViewById(R.id.top_view);
            // The top spacer takes the status bar height with a white background (-1 is opaque
            // white); when that height is 0 or less, the spacer collapses.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(-1);
            } else {
                topView.getLayoutParams().height = 0;
            }

            activityRef = new WeakReference(this);
            WeakReference weakReference = activityRef;
            Context context = (Context) weakReference.get();

            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.setSpinStyle();
            loadingDialog.windowColor = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.White);
            loadingDialog.dimAmount = 0.5f;
            loadingDialog.cornerRadius = 2.0f;
            loadingDialog.applySettings();
            String string = localizedContext.getResources().getString(R.string.downloading_frame);
            int color = getResources().getColor(R.color.grey_600);
            loadingDialog.setLabel(color, string);
            loadingDialog.animationSpeed = 2;
            this.loadingDialog = loadingDialog;

            loadingFrame = findViewById(R.id.loading_frame_layout);

            firstAdIndex = 6;
            secondAdIndex = 19;

            adManager = BackgroundChangerApplication.instance.adsManager.nativeAdHolder;
            frameNames = FrameData.instagramFrameNames;
            frameUrls = FrameData.instagramFrameUrls;
            frameThumbs = FrameData.instagramFrameThumbs;
            // loadFrameItems looks for downloaded frames in the background folder; both folders
            // are created here if they are missing.
            String backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/Instagram/.InstagramBackground";
            String foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/Instagram/.InstagramForeground";

            File backgroundDir = new File(backgroundPath);
            this.backgroundDir = backgroundDir;
            if (!backgroundDir.exists()) {
                backgroundDir.mkdirs();
            }

            File foregroundDir = new File(foregroundPath);
            this.foregroundDir = foregroundDir;
            if (!foregroundDir.exists()) {
                foregroundDir.mkdirs();
            }

            frameIds = FrameData.frameIds;

            framesView = findViewById(R.id.framesView);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int halfWidth = screenWidth / 2;
            this.halfWidth = halfWidth;
            // Cards keep a 0.8 width-to-height ratio at half the screen width: a 1080 px screen
            // gives halfWidth 540 and cardHeight 675.
            cardHeight = (int)((float) halfWidth / 0.8f);
            findViewById(R.id.back_frame_layout).setOnClickListener(new ClickListener(this,8));

            CompositeDisposable compositeDisposable = disposables;
            Observable<String> source = Observable.just("");
            DataLoadListener dataLoader = new DataLoadListener(this, 0);
            // Adding the observer to disposables lets onDestroy cancel the load if it is still
            // running.
            Observable<Object> observable = source.map(dataLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            DownloadListener observer = new DownloadListener(this, 0);
            observable.subscribe(observer);
            compositeDisposable.add(observer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also records the premium status in adsRemoved, which setupRecycler reads before requesting
     * an ad. With status 1 it rebinds both ad slots and every premium row so they redraw, then
     * destroys the native ad view; with any other status it only updates the field.
     */
    public final void updateAdsVisibility() {
        boolean adsRemoved = BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1;
        this.adsRemoved = adsRemoved;

        if (adsRemoved) {


            framesAdapter.notifyItemChanged(firstAdIndex);
            framesAdapter.notifyItemChanged(secondAdIndex);
            int i = START_INDEX;

            for (int count = items.size(); i < count; ++i) {
                if (((FrameItem) items.get(i)).premium) {
                    framesAdapter.notifyItemChanged(i);
                }
            }

            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }
        }

    }

    /**
     * Builds one FrameItem of type MENU per frame. When the background folder is empty or cannot
     * be listed, every name in frameNames gets the "Download" label; otherwise each entry of
     * frameUrls is checked against the folder's file names and only the missing ones get the
     * label.
     */
    public final void loadFrameItems() {
        try {

            File[] instaArray = backgroundDir.listFiles();
            boolean isPresent = false;

        try {
            if (instaArray == null || instaArray.length == 0) {

                for (int i = START_INDEX; i < frameNames.length; ++i) {
                    String frameName = frameNames[i];
                    FrameItem frameItem = new FrameItem();

                      // Example: with 30 frameIds, index 0 is premium when downloadedPositions
                      // holds 31.
                      if (downloadedPositions.contains(frameIds.length + i + 1)) {
                        frameItem.premium = true;
                    }

                    frameItem.type = "MENU";
                    frameItem.label = "Download";
                    frameItem.name = frameName;


                    items.add(frameItem);
                }
            } else {
                for (int i = START_INDEX; i < frameUrls.length; ++i) {
                        FrameItem frameItem = new FrameItem();

                        if (downloadedPositions.contains(frameIds.length + i + 1)) {
                            frameItem.premium = true;
                        }

                        File[] files = instaArray;
                        int fileCount = instaArray.length;

                        for (int j = START_INDEX; j < fileCount; ++j) {
                            File file = files[j];
                            String url = frameUrls[i];
                            // The file name is the URL text after the last slash, so "a/b/f12.png"
                            // matches a file named "f12.png".
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            if (fileName.equals(file.getName())) {
                                isPresent = true;
                                break;
                            }
                        }

                        if (isPresent) {
                            frameItem.type = "MENU";
                            // frameNames is read with the frameUrls index, so an index past the
                            // end of frameNames throws, and the outer catch ends the loop with the
                            // items added so far.
                            frameItem.name = frameNames[i];
                            items.add(frameItem);
                        } else {
                            frameItem.type = "MENU";
                            frameItem.label = "Download";
                            frameItem.name = frameNames[i];
                            items.add(frameItem);
                        }

                    // Reset for each frame so one match does not carry over to the next.
                    isPresent = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupRecycler(String title) {
        try {
            framesAdapter = new FramesAdapter(this, 2);

          // adsRemoved holds the last updateAdsVisibility result and is false until that first
          // runs. An ad is requested only when adsRemoved is false and a network is available, and
          // DataLoadListener(this, 1) receives the result.
          if (!adsRemoved && NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            BackgroundChangerApplication.instance.adsManager.loadNativeAd(localizedContext.getResources().getString(R.string.main_native_id), new DataLoadListener(this, 1));
        }

            framesView.setHasFixedSize(true);
            framesView.setAdapter(framesAdapter);

            getApplicationContext();
            // The grid has two columns, and the span size lookup from ScrollListener decides how
            // many columns each position spans.
            layoutManager = new GridLayoutManagerWrapper(2);
            framesView.setLayoutManager(layoutManager);

            layoutManager.setSpanSizeLookup(new ScrollListener(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {

          if (adManager != null) {
            adManager = null;
          }
          if (bannerAd != null) {
            bannerAd = null;
          }
          if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
          }

          if (disposables != null) {
            // Unlike clear, dispose also stops the container from accepting new subscriptions; the
            // field is then set to null.
            disposables.dispose();
            disposables = null;
          }

            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes with inSampleSize set to 2 raised to sampleSizePower: 0 decodes at full size, 1
     * halves the width and height, 2 quarters them. On OutOfMemoryError it rewinds the stream and
     * retries one power higher until a decode fits. It returns null when decoding fails in any
     * other way or the rewind fails.
     */
    public final Bitmap decodeSampled(InputStream inputStream, int sampleSizePower) {
        Bitmap bitmap = null;
        // Rewinding needs a stream that supports mark and reset, so other streams are wrapped in a
        // BufferedInputStream. The Integer.MAX_VALUE read limit keeps the mark valid however much
        // the decoder reads.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(Integer.MAX_VALUE);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0D, sampleSizePower);

            bitmap = BitmapFactory.decodeStream(in, null, options);

        } catch (OutOfMemoryError e) {

            // Retry from the stream's start with a doubled sample size
            try {
                in.reset();
                // The recursive call receives the already markable stream, so it is not wrapped
                // again and marks anew at the rewound start.
                bitmap = this.decodeSampled(in, sampleSizePower + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
