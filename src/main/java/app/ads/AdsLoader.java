/*
 * Keeps two lists of promoted apps, "main" and "exit", each with a name, store link, version and a
 * local icon file, in step with JSON files fetched over HTTP when the device is online. Running as
 * a thread, loadAds first reads the copies stored on the device (id lists, the full app catalog,
 * and the two ad lists), then fetches the remote catalog and id lists. If the remote catalog's
 * version is higher, the stored catalog is replaced. updateAds then compares stored and fetched
 * comma-separated id lists and updates, extends, trims or rebuilds each ad list, fetching icons
 * into appsDir. Icon tasks and a numbers writer then run on new threads, and the listener is
 * called. loadAds sets iconSuffix, and updateAds fills cachedApps and serverApps, which
 * resolveAppIcon reads; this fixes the order of calls.
 */
package app.ads;

import android.content.Context;
import android.os.Environment;

import app.ads.util.NetworkChecker;
import app.background.MediaUtils;
import app.imaging.PermissionChecker;

import callback.LauncherCallback;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import listeners.AdsListener;

import models.AppAd;
import models.AppNumbers;

import tasks.IconDownloadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsLoader extends Thread
{
    public static final String[] marketUrls = {
            "market://details?id=com.example.funny_photo_editor",
            "market://details?id=com.example.romantic.photo.frames",
            "market://details?id=com.example.voicediary",
            "market://details?id=com.example.videoeditor",
            "market://details?id=com.example.backgroundchanger.eraser",
            "market://details?id=com.example.diary",
            "market://details?id=com.example.love_photo_frames_hd",
            "market://details?id=com.example.waterfall.photoframes2",
            "market://details?id=com.example.pic.frames.collage"
    };
    /**
     * Nine display titles, held beside marketUrls in this class.
     */
    public static final String[] appTitles = {
            "Funny Photo Editor",
            "Romantic Love Photo Frames",
            "Voice Diary",
            "Vid Edit",
            "Background Changer",
            "Diary",
            "Love Photo Frames HD",
            "Waterfall Photo Frames 2",
            "Pic Frames Collage"
    };

    /**
     * Called through notifyListener once icon downloads are started. For type 0 it must also
     * implement LauncherCallback, because notifyListener casts it.
     */
    public AdsListener listener;

    /**
     * Linear search on iconLink that returns the first matching position. With no match, the
     * result is also 0, the same as a match in the first slot, so callers then read apps.get(0);
     * an empty list makes that read throw IndexOutOfBoundsException. A null iconLink on any entry
     * checked throws NullPointerException.
     */
    public static int indexOfApp(String link, ArrayList<AppAd> apps)
    {
        int result = 0;

        for (int i = 0; i < apps.size(); i++)
        {
            AppAd appAd_i = apps.get(i);

            if (appAd_i.iconLink.equals(link))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * array_index : [ 0 - exit_ads, 1 - main_ads, 2 - share_ads ]
     */
    public static ArrayList<AppAd> parseAds(int array_index, String content)
    {
        // Each branch parses the whole content as one JSON object, then walks the named array and
        // builds one AppAd per element. app_name, app_icon_link, app_play_store_link and
        // version_number are required; local_path_for_app_icon is optional.
        ArrayList<AppAd> appAds = new ArrayList<>();
        String exitAdsJSONArray = "exit_ads";
        String mainAdsJSONArray = "main_ads";
        String shareAdsJSONArray = "share_ads";

        if (array_index == 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONArray arr = jsonObject.getJSONArray(exitAdsJSONArray);

                    if (arr != null && arr.length() > 0)
                    {
                        for (int i = 0; i < arr.length(); i++)
                        {
                            JSONObject arrObj = arr.getJSONObject(i);

                            if (arrObj != JSONObject.NULL)
                            {
                                AppAd appAd = new AppAd();

                                // A missing required key throws JSONException, which the outer
                                // catch takes, so the list stops at the entries parsed before the
                                // bad one. Example: if the third element lacks app_name, two ads
                                // are returned.
                                appAd.appName = arrObj.getString("app_name");
                                appAd.iconLink = arrObj.getString("app_icon_link");
                                try
                                {
                                    // For exit and main ads, a missing local path makes the whole
                                    // method return null, not an empty list. loadAds passes that
                                    // null to updateAds, which then rebuilds both lists from the
                                    // server id lists.
                                    String localPathForAppIcon = arrObj.getString("local_path_for_app_icon");
                                    if (localPathForAppIcon != null)
                                        appAd.localPath = localPathForAppIcon;
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    // A stored list without local icon paths counts as missing
                                    if (e.getMessage().equalsIgnoreCase("No value for local_path_for_app_icon"))
                                        return null;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                appAd.playStoreLink = arrObj.getString("app_play_store_link");
                                appAd.versionNumber = arrObj.getInt("version_number");
                                appAds.add(appAd);
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // Invalid JSON or a missing "exit_ads" array leaves appAds as it stands: empty, or
                // holding the ads parsed so far.
                e.printStackTrace();
            }
        }
        else if (array_index == 1)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONArray arr = jsonObject.getJSONArray(mainAdsJSONArray);

                    if (arr != null && arr.length() > 0)
                    {
                        for (int i = 0; i < arr.length(); i++)
                        {
                            JSONObject arrObj = arr.getJSONObject(i);

                            if (arrObj != JSONObject.NULL)
                            {
                                AppAd appAd = new AppAd();

                                appAd.appName = arrObj.getString("app_name");
                                appAd.iconLink = arrObj.getString("app_icon_link");
                                try
                                {
                                    String localPathForAppIcon = arrObj.getString("local_path_for_app_icon");
                                    if (localPathForAppIcon != null)
                                        appAd.localPath = localPathForAppIcon;
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                    // A stored list without local icon paths counts as missing
                                    if (e.getMessage().equalsIgnoreCase("No value for local_path_for_app_icon"))
                                        return null;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                appAd.playStoreLink = arrObj.getString("app_play_store_link");
                                appAd.versionNumber = arrObj.getInt("version_number");
                                appAds.add(appAd);
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The share_ads branch has no null return: any failure reading the local path is
            // printed and the ad is kept without one.
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONArray arr = jsonObject.getJSONArray(shareAdsJSONArray);

                    if (arr != null && arr.length() > 0)
                    {
                        for (int i = 0; i < arr.length(); i++)
                        {
                            JSONObject arrObj = arr.getJSONObject(i);

                            if (arrObj != JSONObject.NULL)
                            {
                                AppAd appAd = new AppAd();

                                appAd.appName = arrObj.getString("app_name");
                                appAd.iconLink = arrObj.getString("app_icon_link");
                                try
                                {
                                    String localPathForAppIcon = arrObj.getString("local_path_for_app_icon");
                                    if (localPathForAppIcon != null)
                                        appAd.localPath = localPathForAppIcon;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                appAd.playStoreLink = arrObj.getString("app_play_store_link");
                                appAd.versionNumber = arrObj.getInt("version_number");
                                appAds.add(appAd);
                            }
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return appAds;
    }

    /**
     * array_index : [ 0 - exit_ads, 1 - main_ads, 2 - share_ads ]
     */
    public static AppNumbers parseAppNumbers(int array_index, String content)
    {
        // Reads content[section].app_numbers as a string, where section is picked by array_index
        // as for parseAds. The string is a comma-separated list of ids that updateAds splits, and
        // each id plus iconSuffix names an icon file.
        AppNumbers app_numbers = new AppNumbers();
        String exitAdsJSONArray = "exit_ads";
        String mainAdsJSONArray = "main_ads";
        String shareAdsJSONArray = "share_ads";
        String appNumbersJSONString = "app_numbers";

        if (array_index == 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    // Here the section is a JSON object holding app_numbers, not the array that
                    // parseAds reads from the same key.
                    JSONObject appNumObj = jsonObject.getJSONObject(exitAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                // On invalid JSON or a missing key, the AppNumbers is returned with numbers left
                // as the constructor set it.
                e.printStackTrace();
            }
        }
        else if (array_index == 1)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONObject appNumObj = jsonObject.getJSONObject(mainAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONObject appNumObj = jsonObject.getJSONObject(shareAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return app_numbers;
    }

    /**
     * array_index : [ 0 - exit_ads, 1 - main_ads, 2 - share_ads ]
     */
    public static AppNumbers parseServerAppNumbers(int array_index, String content)
    {
        // Uses the same parsing as parseAppNumbers. loadAds calls this one for the text fetched
        // over HTTP, and parseAppNumbers for the stored file.
        AppNumbers app_numbers = new AppNumbers();
        String exitAdsJSONArray = "exit_ads";
        String mainAdsJSONArray = "main_ads";
        String shareAdsJSONArray = "share_ads";
        String appNumbersJSONString = "app_numbers";

        if (array_index == 0)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONObject appNumObj = jsonObject.getJSONObject(exitAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (array_index == 1)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONObject appNumObj = jsonObject.getJSONObject(mainAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject != JSONObject.NULL)
                {
                    JSONObject appNumObj = jsonObject.getJSONObject(shareAdsJSONArray);

                    if (appNumObj != JSONObject.NULL)
                    {
                        app_numbers.numbers = appNumObj.getString(appNumbersJSONString);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return app_numbers;
    }

    /**
     * type 0 casts listener to LauncherCallback and calls onAdsIconsDownloaded, so a listener
     * lacking that interface throws ClassCastException. type 1 calls onAppIconsDownloaded. Any
     * other type does nothing.
     */
    public static void notifyListener(AdsListener listener, int type)
    {
        if (type == 0)
        {
            ((LauncherCallback)listener).onAdsIconsDownloaded();
        }
        else if (type == 1)
        {
            listener.onAppIconsDownloaded();
        }
    }

    /**
     * The four script paths are files that loadAds reads. None of them is written in the code
     * here.
     */
    public final String allAppsPath;
    public final String exitAdsPath;
    public final String mainAdsPath;
    public final String appNumbersPath;
    /**
     * Used by run to start loadAds. updateAds and the download helpers take their own Context
     * argument.
     */
    public Context context;
    /**
     * Set by updateAds and resolveAppIcon for the list they changed (type 1 is main, type 0 is
     * exit). They decide whether the icon tasks start. They are not reset here, so they keep their
     * value for the life of this instance.
     */
    public boolean mainAdsChanged = false;
    public boolean exitAdsChanged = false;
    public boolean anyAdsChanged = false;
    /**
     * null until loadAds sets it to ".png". Every method that builds an icon name appends it, so
     * they rely on loadAds having run first.
     */
    public String iconSuffix;
    public final String appsDir;
    /**
     * Filled by updateAds with copies of the stored exit ads, taken before either list is edited.
     * resolveAppIcon looks up an icon's earlier version here first. Emptied when updateAds' first
     * branch ends.
     */
    public final ArrayList<AppAd> cachedApps = new ArrayList<>();
    /**
     * Copies of the stored main ads, filled and cleared along with cachedApps. resolveAppIcon
     * searches it only when cachedApps has no match.
     */
    public final ArrayList<AppAd> serverApps = new ArrayList<>();
    /**
     * When false, run skips loadAds, and loadAds neither reads files, fetches, nor calls
     * updateAds.
     */
    public boolean enabled = true;

    public AdsLoader(Context context, AdsListener listener)
    {
        this.context = context;
        this.listener = listener;

        // Android 10 and above base every path on MediaUtils.getStoragePath. Older versions use
        // the external storage root, with the same ".Example/scripts" and ".Example/apps" layout
        // under it.
        if (PermissionChecker.isAndroid10OrAbove())
        {
            this.appNumbersPath = MediaUtils.getStoragePath(this.context) + "/.Example/scripts/vs_appsnumbers.txt";
            this.mainAdsPath = MediaUtils.getStoragePath(this.context) + "/.Example/scripts/vs_mainAds.txt";
            this.exitAdsPath = MediaUtils.getStoragePath(this.context) + "/.Example/scripts/vs_exitAds.txt";
            this.allAppsPath = MediaUtils.getStoragePath(this.context) + "/.Example/scripts/vs_allapps.txt";
            // Ends with a separator, so appsDir + iconLink is a file path directly, for example
            // appsDir + "12.png".
            this.appsDir = MediaUtils.getStoragePath(this.context) + "/.Example/apps/";
        }
        else
        {
            this.appNumbersPath = Environment.getExternalStorageDirectory() + File.separator + ".Example" + File.separator + "scripts" + File.separator + "vs_appsnumbers.txt";
            this.mainAdsPath = Environment.getExternalStorageDirectory() + File.separator + ".Example" + File.separator + "scripts" + File.separator + "vs_mainAds.txt";
            this.exitAdsPath = Environment.getExternalStorageDirectory() + File.separator + ".Example" + File.separator + "scripts" + File.separator + "vs_exitAds.txt";
            this.allAppsPath = Environment.getExternalStorageDirectory() + File.separator + ".Example" + File.separator + "scripts" + File.separator + "vs_allapps.txt";
            this.appsDir = Environment.getExternalStorageDirectory() + File.separator + ".Example" + File.separator + "apps" + File.separator;
        }
    }

    public final void updateAds(ArrayList<AppAd> allApps, AppNumbers appNumbers, AppNumbers serverAppNumbers, AppNumbers serverAppNumbers2, AppNumbers serverAppNumbers3, ArrayList<AppAd> exitAds, ArrayList<AppAd> mainAds, Context context)
    {
        // As loadAds calls it, appNumbers is the stored exit id list and serverAppNumbers the
        // stored main id list. serverAppNumbers2 is the fetched exit list and serverAppNumbers3
        // the fetched main list. This branch runs when stored ids exist and both stored ad lists
        // are non-empty. Anything else, including a null from parseAds, goes to the rebuild branch
        // below.
        if (appNumbers != null && serverAppNumbers != null && exitAds != null && exitAds.size() > 0 && mainAds != null && mainAds.size() > 0)
        {
            // These copies are made before any list is edited, so resolveAppIcon can compare
            // against the versions the phone held before this call.
            for (AppAd appAd : mainAds)
            {
                AppAd tmp = appAd.copy();
                this.serverApps.add(tmp);
            }
            for (AppAd appAd2 : exitAds)
            {
                AppAd tmp2 = appAd2.copy();
                this.cachedApps.add(tmp2);
            }
            // The two id lists are compared as whole strings. Any difference, even only in order,
            // takes the reshape path.
            if (!serverAppNumbers.numbers.equals(serverAppNumbers3.numbers))
            {
                this.anyAdsChanged = true;
                this.mainAdsChanged = true;
                ArrayList<String> mainAppNums = new ArrayList<>(Arrays.asList(serverAppNumbers3.numbers.split(",")));
                ArrayList<AppAd> ads = mainAds;
                ArrayList<String> appNuminphone = new ArrayList<>(Arrays.asList(serverAppNumbers.numbers.split(",")));
                // The count of stored ids, not the ad list's size, picks the method. Example:
                // stored "3,5,7" and fetched "3,5,7,9" gives 4 > 3, so extendAndUpdateApps appends
                // an ad for "9.png". Fetched "3,5" gives 2 < 3, so trimAndUpdateApps drops entries
                // after index 1. exitAds is passed only to fill the parameter; with type 1, only
                // the main list is edited.
                if (mainAppNums.size() == appNuminphone.size())
                    ads = updateAppsInPlace(allApps, mainAppNums, exitAds, ads, context, 1);
                else
                    ads = mainAppNums.size() > appNuminphone.size() ?
                            extendAndUpdateApps(allApps, mainAppNums, exitAds, ads, context, 1) :
                            trimAndUpdateApps(allApps, mainAppNums, exitAds, ads, context, 1);
                // mainAdsChanged was set just above, so the icon task always starts on this path.
                if (this.mainAdsChanged)
                    downloadAppIcons(ads);
            }
            else
            {
                // Same ids, but resolveAppIcon may still find a higher version or changed details.
                // It sets mainAdsChanged only in that case, and only then do icons get queued.
                ArrayList<String> mainAppNums = new ArrayList<>(Arrays.asList(serverAppNumbers3.numbers.split(",")));
                ArrayList<AppAd> ads = updateAppsInPlace(allApps, mainAppNums, exitAds, mainAds, context, 1);
                if (this.mainAdsChanged)
                    downloadAppIcons(ads);
            }
            // The exit list goes through the same steps, with type 0 and downloadAdIcons in place
            // of downloadAppIcons.
            if (!appNumbers.numbers.equals(serverAppNumbers2.numbers))
            {
                this.anyAdsChanged = true;
                this.exitAdsChanged = true;
                ArrayList<String> exitAppNums = new ArrayList<>(Arrays.asList(serverAppNumbers2.numbers.split(",")));
                ArrayList<AppAd> ads = exitAds;
                ArrayList<String> appNuminphone = new ArrayList<>(Arrays.asList(appNumbers.numbers.split(",")));
                if (exitAppNums.size() == appNuminphone.size())
                    ads = updateAppsInPlace(allApps, exitAppNums, exitAds, ads, context, 0);
                else
                    ads = exitAppNums.size() > appNuminphone.size() ?
                            extendAndUpdateApps(allApps, exitAppNums, exitAds, ads, context, 0) :
                            trimAndUpdateApps(allApps, exitAppNums, exitAds, ads, context, 0);
                if (this.exitAdsChanged)
                    downloadAdIcons(ads);
            }
            else
            {
                ArrayList<String> exitAppNums = new ArrayList<>(Arrays.asList(serverAppNumbers2.numbers.split(",")));
                ArrayList<AppAd> ads = updateAppsInPlace(allApps, exitAppNums, exitAds, exitAds, context, 0);
                if (this.exitAdsChanged)
                    downloadAdIcons(ads);
            }
            // anyAdsChanged is set only where an id string differs. A change found only by
            // resolveAppIcon does not start the writer, which receives the fetched exit and main
            // id lists.
            if (this.anyAdsChanged)
            {
                new Thread(new AppNumbersWriter(1, this, serverAppNumbers2, serverAppNumbers3)).start();
            }
            // Cleared so that a later call starts from fresh copies, not ones left over from this
            // run.
            this.cachedApps.clear();
            this.serverApps.clear();
        }
        else if (appNumbers == null || serverAppNumbers == null || exitAds == null || mainAds == null || exitAds.size() == 0 || mainAds.size() == 0)
        {
            // Rebuild path: nothing stored is reused. Every flag is set, and each list is made
            // from the fetched ids, looked up in allApps.
            ArrayList<AppAd> finalMainAds;
            ArrayList<AppAd> finalExitAds;
            this.mainAdsChanged = true;
            this.exitAdsChanged = true;
            this.anyAdsChanged = true;
            // The lists are built from the server entries alone. Whatever the phone list held is
            // replaced, not extended.
            finalMainAds = new ArrayList<>();
            finalExitAds = new ArrayList<>();
            AppNumbers appNumbersMainOBJ = new AppNumbers();
            appNumbersMainOBJ.numbers = serverAppNumbers3.numbers;
            ArrayList<String> mainAppNums = new ArrayList<>(Arrays.asList(appNumbersMainOBJ.numbers.split(",")));
            // Each id becomes "id" + iconSuffix. Its catalog entry gives the name, store link and
            // version, and its icon is downloaded at once into appsDir.
            for (int i = 0; i < mainAppNums.size(); ++i)
            {
                try
                {
                    String iconLink = mainAppNums.get(i) + iconSuffix;
                    AppAd ad = new AppAd();
                    // If the id is not in allApps, indexOfApp falls back to 0 and the first
                    // catalog entry's details are used. An empty allApps throws here and the entry
                    // is skipped.
                    AppAd serverAd = allApps.get(indexOfApp(iconLink, allApps));
                    // downloadIcon returns null when offline or on a failed download. The ad is
                    // still added, with a null localPath.
                    ad.localPath = downloadIcon(context, "https://storage.googleapis.com/exampleads/pngs/" + iconLink, iconLink);
                    ad.appName = serverAd.appName;
                    ad.iconLink = iconLink;
                    ad.playStoreLink = serverAd.playStoreLink;
                    ad.versionNumber = serverAd.versionNumber;
                    finalMainAds.add(ad);
                }
                catch (Exception e)
                {
                    // Only this entry is lost: the loop goes on with the next id, so the rebuilt
                    // list can be shorter than the id list.
                    e.printStackTrace();
                }
            }
            // The flag was set at the top of this branch, so finalMainAds is always handed on,
            // even when empty; downloadAppIcons then only notifies the listener.
            if (this.mainAdsChanged)
                downloadAppIcons(finalMainAds);
            AppNumbers appNumbersExitOBJ = new AppNumbers();
            appNumbersExitOBJ.numbers = serverAppNumbers2.numbers;
            ArrayList<String> exitAppNums = new ArrayList<>(Arrays.asList(appNumbersExitOBJ.numbers.split(",")));
            for (int i = 0; i < exitAppNums.size(); ++i)
            {
                try
                {
                    String iconLink = exitAppNums.get(i) + iconSuffix;
                    AppAd ad = new AppAd();
                    AppAd serverAd = allApps.get(indexOfApp(iconLink, allApps));
                    ad.localPath = downloadIcon(context, "https://storage.googleapis.com/exampleads/pngs/" + iconLink, iconLink);
                    ad.appName = serverAd.appName;
                    ad.iconLink = iconLink;
                    ad.playStoreLink = serverAd.playStoreLink;
                    ad.versionNumber = serverAd.versionNumber;
                    finalExitAds.add(ad);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (this.exitAdsChanged)
                downloadAdIcons(finalExitAds);
            // Always true on this branch, so the fetched id lists are always passed to the writer.
            if (this.anyAdsChanged)
                new Thread(new AppNumbersWriter(1, this, serverAppNumbers2, serverAppNumbers3)).start();
        }
    }

    public final ArrayList<AppAd> parseAllApps(String serverStr, String ver)
    {
        // Reads the "all_ads" array of the catalog JSON. Missing keys or invalid JSON end the
        // loop, and the entries parsed so far are returned.
        String allAppsJSONArray = "all_ads";
        ArrayList<AppAd> result = new ArrayList<>();

        try
        {
            JSONObject jsonObject = new JSONObject(serverStr);

            if (jsonObject != JSONObject.NULL)
            {
                JSONArray arr = jsonObject.getJSONArray(allAppsJSONArray);
                if (arr != null && arr.length() > 0)
                {
                    for (int i = 0; i < arr.length(); i++)
                    {
                        JSONObject o = arr.getJSONObject(i);

                        if (o != JSONObject.NULL)
                        {
                            AppAd appAd = new AppAd();
                            appAd.appName = o.getString("app_name");
                            // Only text marked "fromServer" (compared ignoring case) gets
                            // iconSuffix appended. Any other ver keeps app_icon_link as it is.
                            // Example: server "12" becomes "12.png".
                            appAd.iconLink = ver.equalsIgnoreCase("fromServer") ? o.getString("app_icon_link") + iconSuffix : o.getString("app_icon_link");
                            appAd.playStoreLink = o.getString("app_play_store_link");
                            appAd.versionNumber = o.getInt("version_number");
                            result.add(appAd);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public final void loadAds(Context context)
    {
        // The four strings stay null while disabled, so every parse step below is skipped.
        String serverString_AppNumbers = null;
        String serverStrAllapps = null;
        String serverStrMainAds = null;
        String serverStrExitAds = null;

        if (enabled)
        {
            StringBuilder sb = new StringBuilder();
            // Lines are joined without separators, so the text parses as JSON only if no string
            // value spans a line break.
            File file = new File(appNumbersPath);
            if (file.exists())
            {
                BufferedReader br = null;
                try
                {
                    br = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A read that fails partway discards what was read. The method then goes on as
                    // if the file were empty, not with half a JSON document.
                    if (sb.length() > 0)
                        sb.delete(0, sb.length());
                }
                finally
                {
                    if (br != null)
                    {
                        try
                        {
                            br.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            serverString_AppNumbers = sb.toString();

            StringBuilder sb1 = new StringBuilder();
            File file1 = new File(allAppsPath);
            if (file1.exists())
            {
                BufferedReader br = null;
                try
                {
                    br = new BufferedReader(new FileReader(file1));
                    String line;
                    while ((line = br.readLine()) != null)
                        sb1.append(line);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    if (sb1.length() > 0)
                        sb1.delete(0, sb1.length());
                }
                finally
                {
                    if (br != null)
                    {
                        try
                        {
                            br.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            serverStrAllapps = sb1.toString();
            // readAdsFile returns "" for a missing or unreadable file, which the length checks
            // below treat as no stored list.
            serverStrMainAds = readAdsFile(1);
            serverStrExitAds = readAdsFile(0);
        }

        ArrayList<AppAd> exitAds_phone = new ArrayList<>();
        ArrayList<AppAd> mainAds_phone = new ArrayList<>();
        ArrayList<AppAd> allApps_phone = new ArrayList<>();
        AppNumbers numbers_main_phone = null;
        AppNumbers numbers_exit_phone = null;
        int versionnumber_phone = 0;
        // Set before any parsing or updating, since the catalog parser and every icon name built
        // later append it.
        iconSuffix = ".png";

        // Stored numbers are parsed only when the file had content. Otherwise both stay null,
        // which later sends updateAds to its rebuild branch.
        if (serverString_AppNumbers != null && serverString_AppNumbers.length() > 0 && enabled)
        {
            numbers_exit_phone = parseAppNumbers(0, serverString_AppNumbers);
            numbers_main_phone = parseAppNumbers(1, serverString_AppNumbers);
        }
        if (serverStrAllapps != null && serverStrAllapps.length() > 0 && enabled)
        {
            versionnumber_phone = parseVersion(serverStrAllapps);
            allApps_phone = parseAllApps(serverStrAllapps, "fromPhone");
        }
        if (serverStrMainAds != null && serverStrMainAds.length() > 0 && enabled)
        {
            mainAds_phone = parseAds(1, serverStrMainAds);
        }
        if (serverStrExitAds != null && serverStrExitAds.length() > 0 && enabled)
        {
            exitAds_phone = parseAds(0, serverStrExitAds);
        }
        // Offline, only the stored data is parsed; nothing is fetched and updateAds is not called.
        if (NetworkChecker.isNetworkAvailable(context))
        {
            try
            {
                if (enabled)
                {
                    // The fetched text replaces the stored text in these variables. allApps_phone
                    // has already been parsed from the stored catalog, so it is kept unless the
                    // version check replaces it.
                    serverStrAllapps = fetchAllApps();

                    serverString_AppNumbers = fetchSelectedApps();
                }
                if (serverStrAllapps != null && serverStrAllapps.length() > 0)
                {
                    int versionnumber;
                    versionnumber = parseVersion(serverStrAllapps);
                    // parseVersion gives 0 on failure, so a fetched catalog without a readable
                    // version never replaces the stored one. Example: stored 4 and fetched 5
                    // replaces it; stored 5 and fetched 5 keeps the stored list.
                    if (versionnumber > versionnumber_phone)
                    {
                        allApps_phone.clear();
                        allApps_phone = parseAllApps(serverStrAllapps, "fromServer");
                        // VersionUpdateTask gets the new catalog and version number on its own
                        // thread. Nothing here waits for it.
                        if (enabled && allApps_phone.size() > 0)
                            new Thread(new VersionUpdateTask(AdsLoader.this, allApps_phone, versionnumber)).start();
                    }
                }
                // A failed fetch returns "", so no update runs and the stored lists stay as they
                // are.
                if (serverString_AppNumbers != null && serverString_AppNumbers.length() > 0)
                {
                    AppNumbers numbers_main_server = parseServerAppNumbers(1, serverString_AppNumbers);
                    AppNumbers numbers_exit_server = parseServerAppNumbers(0, serverString_AppNumbers);
                    if (enabled)
                    {
                        // The stored and fetched id lists for each section are passed in this
                        // order, which updateAds' parameter names do not reflect.
                        updateAds(allApps_phone, numbers_exit_phone, numbers_main_phone, numbers_exit_server, numbers_main_server, exitAds_phone, mainAds_phone, context);
                    }
                }
            }
            catch (Exception e)
            {
                // Exceptions thrown inside updateAds end here, such as an index out of range in
                // updateAppsInPlace. The lists are left as far as they got.
                e.printStackTrace();
            }
        }
    }

    public final String readAdsFile(int type)
    {
        // type 0 reads the exit file and type 1 the main file. Any other type leaves file null,
        // and "" is returned.
        StringBuilder sb = new StringBuilder();
        File file = null;

        if (type == 0)
            file = new File(exitAdsPath);
        else if (type == 1)
            file = new File(mainAdsPath);

        if (file != null && file.exists())
        {
            BufferedReader br = null;
            try
            {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null)
                    sb.append(line);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                if (sb.length() > 0)
                    sb.delete(0, sb.length());
            }
            finally
            {
                if (br != null)
                {
                    try
                    {
                        br.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        // "" both for a missing file and for a failed read; callers check only the length.
        return sb.toString();
    }

    public static String fetchSelectedApps()
    {
        // Reads the remote id lists by plain GET and joins the lines with no separators.
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedReader br = null;

        try
        {
            URL url = new URL("https://storage.googleapis.com/exampleads/selectedapps.txt");
            // HttpURLConnection throws IOException from getInputStream for error status codes, so
            // a failed request ends in the catch below.
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());

            br = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = br.readLine()) != null)
            {
                result.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Any IOException gives "", never partial text, which loadAds reads as a failed fetch.
            if (result.length() > 0)
                result.delete(0, result.length());
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static String fetchAllApps()
    {
        // Reads the remote catalog the same way fetchSelectedApps reads the id lists, with "" on
        // any IOException.
        StringBuilder result = new StringBuilder();
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedReader br = null;

        try
        {
            URL url = new URL("https://storage.googleapis.com/exampleads/allapps.txt");
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());

            br = new BufferedReader(new InputStreamReader(in));
            String line;

            while ((line = br.readLine()) != null)
            {
                result.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (result.length() > 0)
                result.delete(0, result.length());
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result.toString();
    }

    public static int parseVersion(String serverStr)
    {
        try
        {
            // Expects {"version":{"number":N}} at the top level and returns N.
            JSONObject jsonObject = new JSONObject(serverStr);

            if (jsonObject != JSONObject.NULL)
            {
                JSONObject jobj = jsonObject.getJSONObject("version");
                return jobj.getInt("number");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any failure, including invalid JSON or a missing key, gives version 0.
        return 0;
    }

    public final ArrayList<AppAd> trimAndUpdateApps(final ArrayList<AppAd> serverAllAppIcons, final ArrayList<String> appNuminServer, final ArrayList<AppAd> exitAds, final ArrayList<AppAd> mainAds, final Context context, final int type)
    {
        // Walks the chosen ad list. Entries with a matching id are updated; entries past the last
        // id are removed. If the list is shorter than the ids, the extra ids are ignored.
        if (type == 0)
        {
            for (int i = 0; i < exitAds.size(); ++i)
            {
                if (i < appNuminServer.size())
                {
                    AppAd ad = exitAds.get(i);
                    String iconLink = appNuminServer.get(i) + iconSuffix;
                    AppAd serverAd = serverAllAppIcons.get(indexOfApp(iconLink, serverAllAppIcons));
                    resolveAppIcon(ad, serverAd, iconLink, context, type);
                }
                else
                {
                    // Stepping i back after a removal keeps the index on the element that moved
                    // down. Example: 5 ads and ids "3,5" update indexes 0 and 1, then remove at
                    // index 2 three times until the size is 2.
                    exitAds.remove(i);
                    --i;
                }
            }
        }
        else
        {
            for (int i = 0; i < mainAds.size(); ++i)
            {
                if (i < appNuminServer.size())
                {
                    AppAd ad = mainAds.get(i);
                    String iconLink = appNuminServer.get(i) + iconSuffix;
                    AppAd serverAd = serverAllAppIcons.get(indexOfApp(iconLink, serverAllAppIcons));
                    resolveAppIcon(ad, serverAd, iconLink, context, type);
                }
                else
                {
                    mainAds.remove(i);
                    --i;
                }
            }
        }
        // The list passed in is edited and returned as the same object.
        return type == 0 ? exitAds : mainAds;
    }

    public final ArrayList<AppAd> extendAndUpdateApps(final ArrayList<AppAd> serverAllAppIcons, final ArrayList<String> appNuminServer, final ArrayList<AppAd> exitAds, final ArrayList<AppAd> mainAds, final Context context, final int type)
    {
        // One pass per id: existing entries are reused by position, and new empty AppAd objects
        // are appended past the end. Example: 2 ads and 4 ids give two appended entries, both
        // filled by resolveAppIcon.
        for (int i = 0; i < appNuminServer.size(); ++i)
        {
            AppAd ad;
            if (type == 0)
            {
                if (i >= exitAds.size())
                {
                    ad = new AppAd();
                    exitAds.add(ad);
                }
                else
                {
                    ad = exitAds.get(i);
                }
            }
            else
            {
                if (i >= mainAds.size())
                {
                    ad = new AppAd();
                    mainAds.add(ad);
                }
                else
                {
                    ad = mainAds.get(i);
                }
            }

            String iconLink = appNuminServer.get(i) + iconSuffix;
            AppAd serverAd = serverAllAppIcons.get(indexOfApp(iconLink, serverAllAppIcons));
            resolveAppIcon(ad, serverAd, iconLink, context, type);
        }
        return type == 0 ? exitAds : mainAds;
    }

    public final ArrayList<AppAd> updateAppsInPlace(final ArrayList<AppAd> serverAllAppIcons, final ArrayList<String> appNuminServer, final ArrayList<AppAd> exitAds, final ArrayList<AppAd> mainAds, final Context context, final int type)
    {
        // Each id updates the entry at its position. Entries past the last id stay unchanged.
        for (int i = 0; i < appNuminServer.size(); ++i)
        {
            // The list must hold at least as many entries as there are ids, or get(i) throws
            // IndexOutOfBoundsException, which loadAds catches.
            AppAd ad = type == 0 ? exitAds.get(i) : mainAds.get(i);
            String iconLink = appNuminServer.get(i) + iconSuffix;
            AppAd serverAd = serverAllAppIcons.get(indexOfApp(iconLink, serverAllAppIcons));
            resolveAppIcon(ad, serverAd, iconLink, context, type);
        }
        return type == 0 ? exitAds : mainAds;
    }

    public final void resolveAppIcon(AppAd phone, AppAd server, String iconLink, Context context, int type)
    {
        // Three outcomes. If the icon file exists and a higher server version is known, the icon
        // is downloaded again. If it exists with the same version but different details, the
        // fields are copied with no download. If the file is missing, it is downloaded. Each
        // outcome that changes the ad sets the changed flag for type.
        String filePath = appsDir + iconLink;
        File appIcon = new File(filePath);
        if (appIcon.exists())
        {
            int version = 0;
            int j = 0;
            // version stays 0 when neither copy list has this icon, and 0 then blocks the
            // re-download below.
            for (; j < this.cachedApps.size(); j++)
            {
                AppAd tmp = this.cachedApps.get(j);
                if (iconLink.equals(tmp.iconLink))
                {
                    version = tmp.versionNumber;
                    break;
                }
            }
            // The server list is only searched when the icon is not in the cached list
            if (j == this.cachedApps.size())
            {
                for (int i = 0; i < this.serverApps.size(); i++)
                {
                    AppAd tmp = this.serverApps.get(i);
                    if (iconLink.equals(tmp.iconLink))
                    {
                        version = tmp.versionNumber;
                        break;
                    }
                }
            }

            // Example: a copy with version 3 and a server entry with version 4 re-download the
            // icon. Equal versions fall through to the detail comparison.
            if ((version != 0) && (server.versionNumber > version))
            {
                try
                {
                    String link = "https://storage.googleapis.com/exampleads/pngs/" + iconLink;
                    String iconPath = downloadIcon(context, link, iconLink);
                    phone.localPath = iconPath;
                    phone.appName = server.appName;
                    phone.iconLink = iconLink;
                    phone.playStoreLink = server.playStoreLink;
                    phone.versionNumber = server.versionNumber;
                    if (type == 0)
                    {
                        this.exitAdsChanged = true;
                    }
                    else if (type == 1)
                    {
                        this.mainAdsChanged = true;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if (((!server.playStoreLink.equals(phone.playStoreLink))
                    || (!server.appName.equals(phone.appName))
                    || (!server.iconLink.equals(phone.iconLink))))
            {
                // No download here: localPath points at the icon already in appsDir.
                phone.appName = server.appName;
                phone.localPath = appsDir + iconLink;
                phone.iconLink = iconLink;
                phone.playStoreLink = server.playStoreLink;
                phone.versionNumber = server.versionNumber;
                if (type == 0)
                {
                    this.exitAdsChanged = true;
                }
                else if (type == 1)
                {
                    this.mainAdsChanged = true;
                }
            }
        }
        else
        {
            // Missing icon file: downloaded whatever the versions.
            try
            {
                String link = "https://storage.googleapis.com/exampleads/pngs/" + iconLink;
                String iconPath = downloadIcon(context, link, iconLink);
                // A failed or offline download returns null, so localPath becomes null while the
                // flag still marks the list changed.
                phone.localPath = iconPath;
                phone.appName = server.appName;
                phone.iconLink = iconLink;
                phone.playStoreLink = server.playStoreLink;
                phone.versionNumber = server.versionNumber;
                if (type == 0)
                {
                    this.exitAdsChanged = true;
                }
                else if (type == 1)
                {
                    this.mainAdsChanged = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    //region process download icons of apps

    public final void downloadAdIcons(final ArrayList<AppAd> ads)
    {
        try
        {
            // Icon work for the exit list runs on a new thread through IconDownloadTask.
            if (ads != null && ads.size() > 0)
            {
                new Thread(new IconDownloadTask(1, this, ads)).start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs right after the task starts, not when it finishes, and also when the list is
            // null or empty. It notifies with type 0 in every case, so listener must be a non-null
            // LauncherCallback.
            notifyListener(listener, 0);
        }
    }

    public final void downloadAppIcons(final ArrayList<AppAd> ads)
    {
        try
        {
            // The main list uses AdsIconTask, with the same starting rule as downloadAdIcons.
            if (ads != null && ads.size() > 0)
            {
                new Thread(new AdsIconTask(this, ads)).start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Unlike the exit path, a null listener is skipped here.
            if (listener != null)
                notifyListener(listener, 1);
        }
    }

    /**
     * @return local device path
     */
    public final String downloadIcon(Context context, String url, String iconLink)
    {
        // Returns null when offline or when the download fails, "" for a null url, and otherwise
        // the icon's absolute path under appsDir.
        if (!NetworkChecker.isNetworkAvailable(context))
        {
            return null;
        }

        String path = null;

        if (url == null)
        {
            return "";
        }

        HttpURLConnection urlConnection = null;
        InputStream is = null;

        FileOutputStream fos = null;

        try
        {
            URL urlImage = new URL(url);

            // The input stream opens before the old file is touched, so a request that fails at
            // this point leaves the existing icon on disk.
            urlConnection = (HttpURLConnection) urlImage.openConnection();
            is = urlConnection.getInputStream();

            File iconfile = new File(appsDir + iconLink);
            File parentFolders_file = iconfile.getParentFile();
            // Creates appsDir, and any folder in iconLink, on the first download.
            parentFolders_file.mkdirs();
            // The old icon is removed before writing. A download that fails partway also removes
            // the partial file.
            if (iconfile.exists())
                iconfile.delete();
            fos = new FileOutputStream(iconfile);
            // Copied in 2048-byte chunks, always written from offset 0 of the buffer.
            final byte[] buffer = new byte[2048];
            final int lenght = 0;
            int count;

            while ((count = is.read(buffer)) != -1)
            {
                fos.write(buffer, lenght, count);
            }
            fos.flush();
            // path is set only after the full copy and flush, so every failure above leaves it
            // null.
            path = iconfile.getAbsolutePath();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // fos is non-null only once the old file was deleted and writing began. The cleanup
            // therefore removes a partial file, never an icon left untouched.
            if (fos != null)
                new File(appsDir + iconLink).delete();
        }
        finally
        {
            if (fos != null)
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (urlConnection != null)
                try
                {
                    urlConnection.disconnect();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            if (is != null)
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
        return path;
    }
    //endregion

    @Override
    public final void run()
    {
        try
        {
            // When disabled, the thread ends with no work.
            if (enabled)
            {
                // Tags socket traffic from this thread with the thread id cast to int, so network
                // usage statistics can group it.
                android.net.TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                loadAds(context);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
