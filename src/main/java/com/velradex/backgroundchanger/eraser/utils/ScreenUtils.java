package com.velradex.backgroundchanger.eraser.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    // Density-independent pixels to whole screen pixels for this context's display.
    public static int dpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
