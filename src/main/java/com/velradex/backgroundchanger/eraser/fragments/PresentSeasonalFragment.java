/*
 * Shows a grid of seasonal frame thumbnails built from a JSON config and opens FramesActivity for
 * the chosen frame. onCreateView starts a background load whose result goes to a ResultConsumer.
 * parseConfig picks the config section for the user's country, fills seasonalData through
 * parseSeasonalData, resolves each icon to a local file or remote link through loadIconPaths, and
 * builds items with native-ad rows mixed in. setupAdapter must run after parseConfig, because
 * whether it requests a native ad depends on adPositions. Results from FramesActivity carry frame
 * indices without ads, which onActivityResult shifts past the ad rows to reach list positions.
 */
package com.velradex.backgroundchanger.eraser.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.background.MediaUtils;
import app.dialog.LoadingDialog;

import app.background.UserRegion;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;

import app.models.FrameItem;

import app.files.FileNameComparator;

import tasks.ActionRunnable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import adapters.FramesAdapter;
import adapters.ResultConsumer;
import callbacks.LoadFunction;

import listeners.ScrollListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentSeasonalFragment extends Fragment {

    /**
     * Sent to FramesActivity as the "position" extra; nothing in this class assigns it.
     */
    public int selectedPosition;
    public SeasonalData seasonalData;
    public String backgroundPath;
    public String foregroundPath;

    public static final int NO_OFFSET = 0;
    /**
     * Set by parseConfig to the folder's .icons directory; loadIconPaths builds a File from it, so
     * it must be set before that call or the call ends in a caught exception.
     */
    public String iconsPath;
    public RecyclerView recyclerView;

    /**
     * Holds the load subscription from onCreateView; onDestroyView swaps in a new instance.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public FramesAdapter adapter;
    /**
     * Rows shown by the grid: MENU rows for frames and AD rows for native ads, with ads inserted
     * at the positions recorded in adPositions.
     */
    public final ArrayList<FrameItem> items = new ArrayList<>();
    /**
     * List positions of ad rows, filled by parseConfig; setupAdapter requests a native ad only
     * when this is not empty.
     */
    public final ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * When config icons exist, holds one entry per config icon in config order, each a local file
     * path or, if no local file matches, the remote link.
     */
    public final ArrayList<String> iconPaths = new ArrayList<>();
    public AdsManager.Holder adHolder;
    public boolean adsRemoved;
    /**
     * Destroyed and set to null in onDestroyView, so afterwards it is null rather than empty.
     */
    public ArrayList<NativeAd> loadedAds = new ArrayList<>();
    /**
     * Raw maps from icon link to background and foreground link, rebuilt by parseSeasonalData; a
     * repeated icon link keeps the later entry.
     */
    public HashMap iconToBackgroundMap;
    public HashMap iconToForegroundMap;
    public int frameWidth;
    public int frameHeight;
    public File tempFile;
    public File cacheFile;
    public File backupFile;
    public NativeAdView adView;
    public LoadingDialog progressDialog;
    public NativeAd nativeAd;
    public File seasonalFile;
    /**
     * Read from the to_show flag of whichever config section parseConfig chose.
     */
    public boolean showFrames;
    public final int initialPosition = -1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.seasonal, container, false);

        try {
            progressDialog = new LoadingDialog(requireActivity());

            recyclerView = rootView.findViewById(R.id.framesView);

            // Premium status 1 means ads are removed; parseConfig reads this flag to decide
            // whether ad rows are inserted.
            adsRemoved = BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1;

            String framesDir = MediaUtils.getStoragePath(requireContext()) + "/Background Changer of Photos/.Seasonal Frames";

            seasonalFile = new File(framesDir + "/seasonal.txt");

            CompositeDisposable compositeDisposable = disposables;

            // The map step runs on the IO scheduler and the ResultConsumer receives its result on
            // the main thread.
            Observable<Object> observable = Observable.just("LoadTask").map(new LoadFunction(this, 0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            ResultConsumer resultConsumer = new ResultConsumer(this, 0);

            observable.subscribe(resultConsumer);

            // The consumer is added as a Disposable so onDestroyView disposes it along with the
            // rest.
            compositeDisposable.add(resultConsumer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Wires the adapter, grid layout manager and span lookup onto the fragment's RecyclerView. It
     * reads adPositions, so parseConfig must have filled that list first for the native ad request
     * to be made.
     */
    public static void setupAdapter(PresentSeasonalFragment fragment) {
        try {
            Context context = fragment.requireContext();

            fragment.adapter = new FramesAdapter(fragment, 3);

            if (!fragment.adPositions.isEmpty()) {
                BackgroundChangerApplication.instance.adsManager.loadNativeAd(fragment.getString(R.string.main_native_id), new ResultConsumer(fragment, 18));
            }

            fragment.recyclerView.setHasFixedSize(true);

            // Change animations are turned off so notifyItemChanged calls, such as those from
            // removeAdItems, rebind rows in place without the default change animation.
            if (fragment.recyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) fragment.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }

            final Context context1 = fragment.recyclerView.getContext().getApplicationContext();

            final GridLayoutManagerWrapper gridLayoutManagerWrapper = new GridLayoutManagerWrapper(2);

            // ScrollListener serves as the span size lookup here, deciding how many grid columns
            // each position takes.
            gridLayoutManagerWrapper.setSpanSizeLookup(new ScrollListener(fragment, 2));

            fragment.recyclerView.setLayoutManager(gridLayoutManagerWrapper);

            fragment.recyclerView.setAdapter(fragment.adapter);

            if (fragment.initialPosition != -1) {
                try {
                    fragment.adapter.selectedPosition = fragment.initialPosition;
                    fragment.adapter.notifyItemChanged(fragment.initialPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds seasonalData and both link maps from the config's data array, keeping the
     * foreground, background, icon and pro lists index-aligned so index i describes one frame in
     * each.
     */
    public final void parseSeasonalData(JSONArray jsonArray, int width, int height, String folderName) {
        try {
            seasonalData = new SeasonalData();

            seasonalData.setWidth(width);

            seasonalData.setHeight(height);

            seasonalData.setFolderName(folderName);

            iconToBackgroundMap = new HashMap();

            iconToForegroundMap = new HashMap();

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // All three links are read before anything is added, so an entry missing any
                    // of them throws here and is skipped whole, leaving the lists aligned.
                    String fgLink = jsonObject.getString("fg_link");
                    String bgLink = jsonObject.getString("bg_link");
                    String iconLink = jsonObject.getString("icon_link");

                    seasonalData.addForegroundToList(fgLink);

                    seasonalData.addBackgroundToList(bgLink);

                    seasonalData.addIconToList(iconLink);

                    // Entries without a pro key count as not premium.
                    seasonalData.addProList(jsonObject.has("pro") ? jsonObject.getString("pro") : "no");

                    iconToBackgroundMap.put(jsonObject.getString("icon_link"), jsonObject.getString("bg_link"));

                    iconToForegroundMap.put(jsonObject.getString("icon_link"), jsonObject.getString("fg_link"));
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into one string and parses it as a JSON object, returning null if the
     * file can't be read or isn't valid JSON. Lines are joined with no separator between them.
     */
    public final JSONObject readJsonFile(File file) {
        JSONObject jsonObject = null;
        try {

            StringBuilder buf = new StringBuilder();

            FileInputStream inputStream = new FileInputStream(file);

            DataInputStream in = new DataInputStream(inputStream);

            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            String strLine;

            while ((strLine = br.readLine()) != null) {
                buf.append(strLine);
            }
            // Closing the DataInputStream also closes the FileInputStream it wraps.
            in.close();

            jsonObject = new JSONObject(buf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Fills iconPaths in one of four ways: sorted local files when seasonalData is null or its
     * icon list is empty, config order with local paths substituted where a file name matches,
     * every remote link when the folder is empty, or nothing when there are neither files nor
     * config. In the matching case, local files not named in the config are left out.
     */
    public final void loadIconPaths() {
        try {
            iconPaths.clear();

            File iconDir = new File(iconsPath);
            if (!iconDir.exists())
                iconDir.mkdirs();

            // listFiles returns null when the directory can't be read, which the next check treats
            // like an empty folder.
            File[] listFile = iconDir.listFiles();
            if (listFile != null && listFile.length > 0) {
                if (seasonalData == null) {
                    try {
                        Arrays.sort(listFile, FileNameComparator.INSTANCE);
                        for (File item : listFile) {
                            iconPaths.add(item.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ArrayList<String> iconList = seasonalData.getIconsList();
                        if (!iconList.isEmpty()) {
                            boolean isNew = false;
                            try {
                                // Prefer an already downloaded icon over its remote link
                                for (int j = 0; j < iconList.size(); j++) {
                                    // The file name is the text after the last slash of the link
                                    // and must match a local name exactly. With config icons
                                    // ending in a.png and b.png and only a.png on disk, the result
                                    // is the local a.png path followed by the b.png link.
                                    String iconName = iconList.get(j).substring(iconList.get(j).lastIndexOf("/") + 1);
                                    for (File exFile : listFile) {
                                        String exName = exFile.getName();
                                        if (iconName.equals(exName)) {
                                            iconPaths.add(exFile.getAbsolutePath());
                                            isNew = true;
                                            break;
                                        }
                                    }
                                    // isNew is reset for the next config icon; when no file
                                    // matched, the remote link is added instead, so positions keep
                                    // matching the config lists.
                                    if (isNew) {
                                        isNew = false;
                                    } else {
                                        iconPaths.add(iconList.get(j));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Arrays.sort(listFile, FileNameComparator.INSTANCE);
                                for (File item : listFile) {
                                    iconPaths.add(item.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no local files and no config there is nothing to show, so iconPaths stays
                // empty.
                if (seasonalData == null) {
                    return;
                }
                try {
                    ArrayList<String> iconList = seasonalData.getIconsList();
                    if (!iconList.isEmpty()) {
                        iconPaths.addAll(iconList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a bitmap at 1/2^initialSize of its width and height and, on OutOfMemoryError,
     * rewinds the stream and retries one power of two smaller. For initialSize 0 the sample size
     * is 1, then 2 (a quarter of the pixels), then 4. Returns null if decoding fails any other way
     * or the rewind fails.
     */
    public final Bitmap decodeSampledBitmap(InputStream data, int initialSize) {
        Bitmap theBitmap = null;
        // Wrapping in BufferedInputStream when needed gives mark/reset support, and marking with
        // the largest limit keeps every byte read so reset can return to the start after a failed
        // decode.
        InputStream in = data.markSupported() ? data : new BufferedInputStream(data);
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inSampleSize = (int) Math.pow(2.0, initialSize);
            theBitmap = BitmapFactory.decodeStream(in, null, scaleOptions);
        } catch (OutOfMemoryError e) {
            int recursiveSize = initialSize + 1;
            try {
                in.reset();
                // The retry receives the already-buffered stream, so it is not wrapped again and
                // marks anew at the same start position.
                theBitmap = decodeSampledBitmap(in, recursiveSize);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theBitmap;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        try {
            if (disposables != null) {
                // clear disposes the current members, dispose shuts the container, and a new
                // container is made because a disposed CompositeDisposable disposes anything added
                // to it later, which would cancel subscriptions made after the view is recreated.
                disposables.clear();
                disposables.dispose();
                disposables = new CompositeDisposable();
            }
            if (loadedAds != null && !loadedAds.isEmpty()) {
                // Each loaded native ad is destroyed before the list is dropped.
                for (NativeAd nativeAd : loadedAds) {
                    nativeAd.destroy();
                }
                loadedAds.clear();
                loadedAds = null;
            }

            // The holder and ad references are only dropped here, not destroyed; the holder comes
            // from the shared adsManager.
            if (adHolder != null) {
                adHolder = null;
            }

            if (nativeAd != null) {
                nativeAd = null;
            }

            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Chooses a config section for the user's country, creates that section's .background,
     * .foreground and .icons directories, parses its frames and rebuilds items with ad rows. A
     * missing key during section selection leaves the method with nothing changed; a missing key
     * after that stops it partway.
     */
    public final void parseConfig(JSONObject jsonObject) {
        JSONObject dataObject = null;

        try {

            // Boolean.parseBoolean yields true only for the text true in any letter case, so any
            // other value hides the All section.
            boolean toShowFrames = Boolean.parseBoolean(jsonObject.getJSONObject("All").getJSONObject("show_frames").getString("to_show"));

            if (toShowFrames) {
                // When All is shown, an exclude key must exist; without it the JSONException
                // leaves dataObject null and nothing is loaded.
                String exclusionList = jsonObject.getJSONObject("All").getString("exclude");
                if (!exclusionList.isEmpty()) {
                    // The split trims spaces around commas: exclude "India , Pakistan" gives India
                    // and Pakistan, and a user country of india then turns the All section off.
                    List<String> regionsList = Arrays.asList(exclusionList.split("\\s*,\\s*"));
                    for (int i = 0; i < regionsList.size(); i++) {
                        String rgn = regionsList.get(i);
                        if (rgn.equalsIgnoreCase(UserRegion.country)) {
                            toShowFrames = false;
                            break;
                        }
                    }
                }
            }

            // Excluded or hidden users fall back to one of four country sections; any other
            // country leaves dataObject null and the method returns.
            if (toShowFrames) {
                dataObject = jsonObject.getJSONObject("All");
            } else if (UserRegion.country.equalsIgnoreCase("India")) {
                dataObject = jsonObject.getJSONObject("India");
            } else if (UserRegion.country.equalsIgnoreCase("United States")) {
                dataObject = jsonObject.getJSONObject("United States");
            } else if (UserRegion.country.equalsIgnoreCase("Pakistan")) {
                dataObject = jsonObject.getJSONObject("Pakistan");
            } else if (UserRegion.country.equalsIgnoreCase("Bangladesh")) {
                dataObject = jsonObject.getJSONObject("Bangladesh");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (dataObject == null) {
            return;
        }

        try {

            JSONObject textObject = dataObject.getJSONObject("text_content");

            String folderName = textObject.getString("folder_name");

            JSONObject framesObject = dataObject.getJSONObject("frames_content");

            // This show_frames flag is read from the chosen section, not from All.
            showFrames = Boolean.parseBoolean(dataObject.getJSONObject("show_frames").getString("to_show"));

            frameWidth = framesObject.getInt("width");

            frameHeight = framesObject.getInt("height");

            backgroundPath = MediaUtils.getStoragePath(requireContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.background";

            File backgroundDir = new File(backgroundPath);

            if (!backgroundDir.exists()) {
                backgroundDir.mkdirs();
            }

            foregroundPath = MediaUtils.getStoragePath(requireContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.foreground";

            File foregroundDir = new File(foregroundPath);

            if (!foregroundDir.exists()) {
                foregroundDir.mkdirs();
            }

            iconsPath = MediaUtils.getStoragePath(requireContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.icons";

            File iconsDir = new File(iconsPath);

            if (!iconsDir.exists()) {
                iconsDir.mkdirs();
            }

            // Parsing must come before loadIconPaths, which matches local icon files against the
            // icon list parseSeasonalData builds.
            parseSeasonalData(dataObject.getJSONArray("data"), frameWidth, frameHeight, folderName);

            loadIconPaths();

            // The shared native ad may be null here. Ad items then carry a null ad.
            AdsManager.Holder managerHolder = BackgroundChangerApplication.instance.adsManager.nativeAdHolder;

            adHolder = managerHolder;

            if (adHolder != null) {
                nativeAd = adHolder.ad;
            }

            // items is rebuilt from scratch on each call, one MENU row per icon path.
            items.clear();

            for (int i = 0; i < iconPaths.size(); i++) {
                try {
                    String icon = iconPaths.get(i);
                    FrameItem item = new FrameItem();

                    if (seasonalData != null) {
                        // The pro flag is looked up by the same index i, which relies on
                        // loadIconPaths keeping iconPaths in config order.
                        if (seasonalData.getProList().get(i).equalsIgnoreCase("yes")) {
                            item.premium = true;
                        }
                    }

                    item.source = icon;
                    item.type = "MENU";

                    // A path still holding a remote link has not been downloaded, so its row is
                    // labelled Download; onActivityResult clears the label once FramesActivity
                    // reports the download.
                    if (icon.contains("https:")) {
                        item.label = "Download";
                    }

                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!adsRemoved) {
                if (items.size() > 10) {
                    // An ad slot at position 10 and after every further ten frames
                    int nextAdPos = 10;
                    // Each insert grows the list by one, so the step of 11 is ten frames plus the
                    // new ad. With 25 frames, ads go in at 10 and 21, the list reaches 27 and
                    // position 32 ends the loop. The condition also means an ad is always followed
                    // by at least one frame, so 11 frames get an ad before the last one.
                    while (nextAdPos < items.size()) {
                        try {
                            adPositions.add(nextAdPos);

                            FrameItem frameItem = new FrameItem();

                            frameItem.nativeAd = nativeAd;

                            frameItem.type = "AD";

                            items.add(nextAdPos, frameItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nextAdPos += 11;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads premium status and, if ads are now removed, asks the adapter to rebind every AD row
     * and premium row. AD rows stay in items; only their display is refreshed. adapter must
     * already be set by setupAdapter.
     */
    public final void removeAdItems() {
        adsRemoved = BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1;

        if (adsRemoved) {
            for (int i = 0; i < items.size(); i++) {
                FrameItem item = items.get(i);

                if (item.type.equalsIgnoreCase("AD")) {
                    adapter.notifyItemChanged(i);
                }

                if (item.premium) {
                    adapter.notifyItemChanged(i);
                }
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        }
    }

    /**
     * Starts FramesActivity with the whole seasonalData, the selected position and the image path
     * under request code 143, so onActivityResult can read back the frames it downloaded.
     */
    public final void openFramesActivity(String imagePath) {
        try {
            Bundle bundle = new Bundle();

            bundle.putParcelable("seasonalData", seasonalData);

            final Intent intent = new Intent(requireContext(), FramesActivity.class);

            intent.putExtras(bundle);

            intent.putExtra("position", selectedPosition);

            intent.putExtra("img_uri", imagePath);

            startActivityForResult(intent, 143);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 115 && resultCode == Activity.RESULT_OK) {
            try {
                // A null data here throws, and the catch only prints it.
                String path = data.getStringExtra("path");
                BackgroundChangerApplication.instance.adsManager.showAd(
                        new ActionRunnable(18, this, path),
                        1
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 143 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                // The two lists are parallel: entry i gives a frame index counted without ad rows,
                // and the local path that frame was saved to.
                ArrayList<Integer> downloadedPositions = data.getIntegerArrayListExtra("downloadedItemPositionsArrayList");
                ArrayList<String> downloadedPaths = data.getStringArrayListExtra("downloadedItemPathsArrayList");
                if (downloadedPositions != null && !downloadedPositions.isEmpty() && downloadedPaths != null && !downloadedPaths.isEmpty()) {
                    try {
                        for (int i = 0; i < downloadedPositions.size(); i++) {
                            int pos = downloadedPositions.get(i);
                            if (pos >= 0) {
                                try {
                                    // Shift the position past the ad slots placed before it
                                    int offset = 0;
                                    if (!adsRemoved) {
                                        if (items.size() > 10) {
                                            int nextAdPos = 10;
                                            int correctPosition = pos;
                                            // Each ad at or before the running position pushes it
                                            // one further. Frame 15 becomes 16 because of the ad
                                            // at 10; frame 20 passes the ad at 10 to reach 21,
                                            // then the ad at 21 to reach 22. With adsRemoved set
                                            // or ten or fewer rows in items, no shift is applied.
                                            while (nextAdPos <= correctPosition) {
                                                correctPosition += 1;
                                                nextAdPos += 11;
                                                offset += 1;
                                            }
                                        }
                                    }
                                    pos = pos + offset;
                                    FrameItem item = items.get(pos);
                                    // The path is used only when both lists have the same length,
                                    // since index i pairs them; otherwise only the Download label
                                    // is cleared.
                                    if (downloadedPositions.size() == downloadedPaths.size())
                                        item.source = downloadedPaths.get(i);
                                    item.label = null;
                                    adapter.replaceItem(pos, item);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Called whether or not anything was downloaded, and removeAdItems re-reads
                // premium status, so a status change shows on return.
                removeAdItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 143 && resultCode == Activity.RESULT_CANCELED)
                || (requestCode == 12345 && resultCode == Activity.RESULT_OK)) {
            removeAdItems();
        }
    }

}
