// Stand-in for com.github.nikartm.support.StripedProcessButton (the nikartm "support" striped progress button,
// not served). Its drawable is the app's own copy of the library's drawing code, app.shimmer.ShimmerDrawable,
// configured from the spb_* attributes by app.shimmer.ShimmerAttrReader. start() shows the loading text (if
// any) and animates the stripes; stop() restores the text and stops them.
package com.github.nikartm.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.shimmer.ShimmerAttrReader;
import app.shimmer.ShimmerDrawable;

public class StripedProcessButton extends AppCompatButton {

    private ShimmerDrawable stripedDrawable;
    private CharSequence defaultText;
    private boolean loading;

    public StripedProcessButton(Context context) {
        super(context);
        init(context, null);
    }

    public StripedProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StripedProcessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        stripedDrawable = new ShimmerDrawable(new ShimmerAttrReader(context, attrs).config);
        setBackground(stripedDrawable);
    }

    public StripedProcessButton start() {
        if (!loading) {
            loading = true;
            defaultText = getText();
            String loadingText = stripedDrawable.state.text;
            if (loadingText != null) {
                setText(loadingText);
            }
            stripedDrawable.startAnimation();
        }
        return this;
    }

    public StripedProcessButton stop() {
        if (loading) {
            loading = false;
            stripedDrawable.animating = false;
            if (stripedDrawable.animator != null) {
                stripedDrawable.animator.cancel();
            }
            setText(defaultText);
            stripedDrawable.invalidateSelf();
        }
        return this;
    }

    public boolean isLoading() {
        return loading;
    }

    public StripedProcessButton setLoadingText(String loadingText) {
        stripedDrawable.state.text = loadingText;
        return this;
    }
}
