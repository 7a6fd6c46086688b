package exitpage;

import java.util.Arrays;

import app.ads.AdsLoader;

/**
 * The six app tiles the exit page shows when no downloaded list exists: the first six apps of
 * the cross-promotion loader's built-in list.
 */
public final class DefaultApps {
    public static final String[] PLAY_STORE_LINKS = Arrays.copyOf(AdsLoader.marketUrls, 6);
    public static final String[] APP_NAMES = Arrays.copyOf(AdsLoader.appTitles, 6);
}
