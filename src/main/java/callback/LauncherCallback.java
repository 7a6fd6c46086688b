package callback;

import listeners.AdsListener;

/**
 * Launcher's listener for the cross-promotion loader. The lists are read from their files by the
 * screens that show them (the exit page), so nothing is refreshed here.
 */
public final class LauncherCallback implements AdsListener {

    // Exit-list icons handed to their download task.
    public final void onAdsIconsDownloaded() {
    }

    @Override
    public final void onAppIconsDownloaded() {
    }
}
