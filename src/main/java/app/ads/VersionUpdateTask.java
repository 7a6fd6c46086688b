package app.ads;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import models.AppAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the server's full app list, with its version, to the loader's all-apps file:
 * {"version":{"number":n},"all_ads":[{app_name, app_icon_link, app_play_store_link, version_number}]}.
 */
public final class VersionUpdateTask implements Runnable {
    public final AdsLoader loader;
    public final ArrayList<AppAd> apps;
    public final int version;

    public VersionUpdateTask(AdsLoader loader, ArrayList<AppAd> apps, int version) {
        this.loader = loader;
        this.apps = apps;
        this.version = version;
    }

    @Override
    public final void run() {
        try {
            JSONObject root = new JSONObject();
            JSONObject versionObject = new JSONObject();
            versionObject.put("number", version);
            root.put("version", versionObject);
            root.put("all_ads", toJson(apps, false));
            writeScript(loader.allAppsPath, root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list in the shape AdsLoader's parsers read; withLocalPath adds local_path_for_app_icon
     * (the exit and main lists carry it, the all-apps list does not).
     */
    public static JSONArray toJson(ArrayList<AppAd> apps, boolean withLocalPath) throws Exception {
        JSONArray array = new JSONArray();
        for (AppAd appAd : apps) {
            JSONObject item = new JSONObject();
            item.put("app_name", appAd.appName);
            item.put("app_icon_link", appAd.iconLink);
            if (withLocalPath) {
                item.put("local_path_for_app_icon", appAd.localPath == null ? "" : appAd.localPath);
            }
            item.put("app_play_store_link", appAd.playStoreLink);
            item.put("version_number", appAd.versionNumber);
            array.put(item);
        }
        return array;
    }

    /**
     * Replaces the file at path with text, creating its folder first.
     */
    public static void writeScript(String path, String text) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            outputStream = new FileOutputStream(file, false);
            outputStream.write(text.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
