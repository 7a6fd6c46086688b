/*
 * Extends PointF without new behaviour, adding only a zero-valued constant.
 */
package com.velradex.backgroundchanger.eraser;

import android.graphics.PointF;

public class Vector2D extends PointF {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
