// Stand-in for com.google.android.gms.ads.MediaContent: a native ad's media (no native ad ever loads here).
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {

    float getAspectRatio();

    float getDuration();

    float getCurrentTime();

    boolean hasVideoContent();

    Drawable getMainImage();
}
