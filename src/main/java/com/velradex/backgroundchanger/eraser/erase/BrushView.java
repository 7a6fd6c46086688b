package com.velradex.backgroundchanger.eraser.erase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The brush cursor drawn over AutoMainActivity's picture: a ring of `radius` at offsetY above the
 * finger (red while erasing, green while restoring) and a dot where the finger is.
 */
public class BrushView extends View {
    public float offsetY;
    public float centerX;
    public float centerY;
    public float radius = 60.0f;
    public int mode = 1;
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushView(Context context) {
        super(context);
        init();
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3.0f);
        dotPaint.setStyle(Paint.Style.FILL);
        setMode(1);
    }

    /** 1 erase (red), 2 restore (green); other modes hide the ring. */
    public void setMode(int mode) {
        this.mode = mode;
        int color = mode == 2 ? Color.GREEN : Color.RED;
        ringPaint.setColor(color);
        dotPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((mode == 1 || mode == 2) && (centerX != 0 || centerY != 0)) {
            canvas.drawCircle(centerX, centerY - offsetY, radius, ringPaint);
            canvas.drawCircle(centerX, centerY, 8.0f, dotPaint);
        }
    }
}
