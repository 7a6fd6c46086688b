/*
 * Image view for a collage cell that clips its drawing to a rounded rectangle and turns slider
 * values for brightness, contrast, saturation and hue into stored settings. Each setter records
 * which adjustment changed in adjustMode and pushes the value into updateSubject, which init
 * debounces by 100 ms, filters for consecutive repeats, maps through CallbackDispatcher and
 * delivers to ForwardingListener on the main thread. processBitmap renders a bitmap through an
 * ImageEditor with the EditorSettings that init creates, and every setter needs init to have run
 * first, since updateSubject is null until then.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks.CallbackDispatcher;

import app.gl.ImageFilters;

import app.listeners3.ForwardingListener;

import app.render.EditorSettings;
import app.render.ImageEditor;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class CurvedImageView extends AppCompatImageView {

    public EditorSettings processor;
    public ImageFilters.FilterType type;
    public float bright;
    public ColorMatrixColorFilter colorFilter;
    /**
     * Static, so a change applies to every instance at once.
     */
    public static float cornerRadius = 15.0F;
    public Context context;
    public float contrast = 1.0f;
    /**
     * Records the last setter called: 0 brightness, 1 contrast, 2 saturation, 3 hue.
     */
    public int adjustMode;
    public float saturation = 1.0f;
    public float hue;
    public PublishSubject<Float> updateSubject;

    public void setContrast(float value) {
        this.adjustMode = 1;
        // Maps a slider value to a factor around 1; e.g. 90 gives 1.5, and getContrast turns 1.5
        // back into 90.
        this.contrast = (value / 180.0f) + 1.0f;
        this.updateSubject.onNext(this.contrast);
    }

    public void setSaturation(float value) {
        this.adjustMode = 2;
        // Same mapping with a scale of 100: 50 gives 1.5, and getSaturation turns it back into 50.
        this.saturation = (value / 100.0f) + 1.0f;
        this.updateSubject.onNext(this.saturation);
    }

    public final float clampDegrees(float value) {
        // Clamps to the range -180 to 180; e.g. 200 becomes 180 and -250 becomes -180.
        return Math.min(180.0f, Math.max(-180.0f, value));
    }

    public float getContrast() {
        return (this.contrast - 1.0f) * 180.0f;
    }

    public float getSaturation() {
        return (this.saturation - 1.0f) * 100.0f;
    }

    public float getHue() {
        return this.hue;
    }

    public float getBright() {
        return this.bright;
    }

    public final Bitmap processBitmap(Bitmap bitmap, ImageFilters.FilterType filterType) {
        Bitmap bitmap2 = bitmap;
        // A null input is returned as is without touching the processor.
        if (bitmap2 == null) {
            return bitmap2;
        }
        try {
            this.type = filterType;
            ImageEditor processingHandler = new ImageEditor(bitmap.getWidth(), bitmap.getHeight());
            processingHandler.setSettings(this.processor);
            this.processor.filterType = filterType;
            this.processor.setBitmap(bitmap2);
            processingHandler.render();
            bitmap2 = processingHandler.getBitmap();
            // The editor is destroyed and the processor released after each render, so every call
            // builds its own ImageEditor sized to the input.
            processingHandler.destroy();
            this.processor.release();
            return bitmap2;
        } catch (Exception e) {
            // On failure the method returns bitmap2, which is still the input unless the error
            // came after getBitmap.
            e.printStackTrace();
            return bitmap2;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        try {
            Path path = new Path();
            path.addRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), cornerRadius, cornerRadius, Path.Direction.CCW);
            Paint paint = new Paint();
            // Color 0 is fully transparent, so drawPath adds nothing visible; the rounded corners
            // come from clipPath, which limits what super.onDraw paints.
            paint.setColor(0);
            paint.setStrokeWidth(27.0f);
            canvas.clipPath(path);
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHue(float hue2) {
        this.adjustMode = 3;
        this.hue = hue2;
        this.updateSubject.onNext(hue2);
    }

    public void setBright(float bright2) {
        this.adjustMode = 0;
        this.bright = bright2;
        this.updateSubject.onNext(bright2);
    }

    public ColorMatrixColorFilter getResultantColorMatrixColorFilter() {
        return this.colorFilter;
    }

    public final void init(Activity context2, ImageFilters.FilterType filterType) {
        this.context = context2;
        this.processor = new EditorSettings(context2, filterType);
        this.type = filterType;
        this.updateSubject = PublishSubject.create();
        this.updateSubject.debounce(100, TimeUnit.MILLISECONDS).distinctUntilChanged().flatMap(new CallbackDispatcher(this, 5)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ForwardingListener(this));
    }

    public CurvedImageView(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        this.context = context2;
    }

    public ImageFilters.FilterType getType() {
        return this.type;
    }

    public void setType(ImageFilters.FilterType filterType) {
        this.type = filterType;
    }
}
