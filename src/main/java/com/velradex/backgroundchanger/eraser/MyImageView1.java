package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that holds the cut-out person in the blending and echo screens (left_view,
 * right_view, first_view), laid out but invisible: the screens size and place the drawing that
 * shows the person (cust_image) by it. The screens only use the ImageView API on it.
 */
public class MyImageView1 extends AppCompatImageView {

    public MyImageView1(Context context) {
        super(context);
    }

    public MyImageView1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
