package app.ads;

import java.util.ArrayList;

import models.AppAd;

import org.json.JSONObject;

/**
 * Writes the main (drawer) app list, with the local icon paths, to the loader's main-ads file:
 * {"main_ads":[...]}.
 */
public final class AdsIconTask implements Runnable {
    public final AdsLoader loader;
    public final ArrayList<AppAd> ads;

    public AdsIconTask(AdsLoader loader, ArrayList<AppAd> ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public final void run() {
        try {
            JSONObject root = new JSONObject();
            root.put("main_ads", VersionUpdateTask.toJson(ads, true));
            VersionUpdateTask.writeScript(loader.mainAdsPath, root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
