package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.background.ShadowSettings;

/**
 * A text sticker: the text laid out centred in a box of width x height, with the largest text
 * size up to the starting size that lets it fit (resizeText), drawn with the sticker's colour,
 * typeface and shadow. `settings` is the style object the editors change while it is selected.
 */
public class TextSticker extends Sticker {
    public static final float MIN_TEXT_SIZE = 6.0f;

    public final Context context;
    public final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public ShadowSettings settings;
    public String text;
    public int width;
    public int height;
    public float maxTextSize;
    public StaticLayout layout;

    public TextSticker(Context context, int width, int height, int textSize) {
        this.context = context;
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        // The starting size is in sp, like a TextView's; resizeText only ever shrinks it.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.maxTextSize = Math.max(MIN_TEXT_SIZE, textSize * (scaledDensity > 0 ? scaledDensity : 1.0f));
        paint.setTextSize(this.maxTextSize);
        paint.setColor(0xFFFFFFFF);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setSize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
    }

    // Lays the text out again in the current box, colour, typeface and shadow.
    public void refresh() {
        resizeText();
    }

    // Finds the largest text size (not above the starting size) whose layout fits the box.
    public void resizeText() {
        String content = text == null ? "" : text;
        float size = maxTextSize;
        StaticLayout fitted = buildLayout(content, size);
        while (size > MIN_TEXT_SIZE && fitted.getHeight() > height) {
            size -= 1.0f;
            fitted = buildLayout(content, size);
        }
        layout = fitted;
    }

    private StaticLayout buildLayout(String content, float size) {
        paint.setTextSize(size);
        if (Build.VERSION.SDK_INT >= 23) {
            return StaticLayout.Builder.obtain(content, 0, content.length(), paint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setIncludePad(true)
                    .build();
        }
        return new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (layout == null) {
            resizeText();
        }
        canvas.save();
        canvas.concat(matrix);
        float top = (height - layout.getHeight()) / 2.0f;
        canvas.translate(0, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
