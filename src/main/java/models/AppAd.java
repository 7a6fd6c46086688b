package models;

/**
 * One cross-promotion app: its name, icon file name on the ads server, the icon's local copy, its
 * store link and the version of the list it came from.
 */
public class AppAd {
    public String appName;
    public String iconLink;
    public String localPath;
    public String playStoreLink;
    public int versionNumber;

    public AppAd copy() {
        AppAd appAd = new AppAd();
        appAd.appName = appName;
        appAd.iconLink = iconLink;
        appAd.localPath = localPath;
        appAd.playStoreLink = playStoreLink;
        appAd.versionNumber = versionNumber;
        return appAd;
    }
}
