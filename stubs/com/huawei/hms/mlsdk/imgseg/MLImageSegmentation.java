// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentation (HMS ML Kit is not served): one segmentation
// result. getForeground() is the input with every background pixel exactly 0 (transparent) and the subject's
// pixels unchanged; getGrayscale() is white subject on black; getMasks() one byte per pixel (1 subject, 0
// background); getOriginal() the input.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {

    private final Bitmap foreground;
    private final Bitmap grayscale;
    private final byte[] masks;
    private final Bitmap original;

    MLImageSegmentation(Bitmap foreground, Bitmap grayscale, byte[] masks, Bitmap original) {
        this.foreground = foreground;
        this.grayscale = grayscale;
        this.masks = masks;
        this.original = original;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public Bitmap getGrayscale() {
        return grayscale;
    }

    public byte[] getMasks() {
        return masks;
    }

    public Bitmap getOriginal() {
        return original;
    }
}
