// Stand-in for com.google.android.gms.ads.AdSize: a banner size in dp; pixel sizes use the display density. Adaptive sizes are the full width
// (in dp) and the SDK's anchored-adaptive height rule (about 15% of the screen height, between 50 and 90 dp).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize FLUID = new AdSize(-3, -4);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public int getWidthInPixels(Context context) {
        DisplayMetrics m = metrics(context);
        if (width == FULL_WIDTH) {
            return m.widthPixels;
        }
        return Math.round(width * m.density);
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics m = metrics(context);
        if (height == AUTO_HEIGHT) {
            float heightDp = m.heightPixels / m.density;
            return Math.round((heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90) * m.density);
        }
        return Math.round(height * m.density);
    }

    private static AdSize anchored(Context context, int widthDp, boolean landscape) {
        DisplayMetrics m = metrics(context);
        float screenH = (landscape ? Math.min(m.widthPixels, m.heightPixels) : Math.max(m.widthPixels, m.heightPixels)) / m.density;
        int h = Math.round(Math.min(90f, Math.max(50f, screenH * 0.15f)));
        return new AdSize(widthDp, h);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics m = metrics(context);
        return anchored(context, width, m.widthPixels > m.heightPixels);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width, false);
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(context, width, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
