package tasks;

import java.util.ArrayList;

import app.ads.AdsLoader;
import app.ads.VersionUpdateTask;

import models.AppAd;

import org.json.JSONObject;

/**
 * Kind 1: writes the exit-page app list, with the local icon paths, to the loader's exit-ads file:
 * {"exit_ads":[...]} (the list ExitActivity reads).
 */
public final class IconDownloadTask implements Runnable {
    public final int kind;
    public final AdsLoader loader;
    public final ArrayList<AppAd> ads;

    public IconDownloadTask(int kind, AdsLoader loader, ArrayList<AppAd> ads) {
        this.kind = kind;
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                try {
                    JSONObject root = new JSONObject();
                    root.put("exit_ads", VersionUpdateTask.toJson(ads, true));
                    VersionUpdateTask.writeScript(loader.exitAdsPath, root.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }
}
