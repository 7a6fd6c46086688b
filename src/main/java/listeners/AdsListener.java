package listeners;

/**
 * Told by the cross-promotion loader (app.ads.AdsLoader) when the app icons of the main list have
 * been handed to their download task.
 */
public interface AdsListener {
    void onAppIconsDownloaded();
}
