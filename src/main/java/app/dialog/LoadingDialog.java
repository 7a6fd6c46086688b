/*
 * Wraps a fixed, title-less, non-cancelable progress dialog with chainable setters that either
 * record HUD values or touch child views directly. The recorded colour, radius and dim reach the
 * window only when applySettings() runs, which show() does just before displaying. Each view step
 * sits in a try/catch that prints and continues, so a missing view does not break the chain:
 * create(), setters, show(), then dismiss().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velradex.backgroundchanger.eraser.R;

public final class LoadingDialog {
    public final Dialog dialog;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // HUD settings: the panel colour and corner radius behind the spinner, the dim behind the
    // dialog, and the spin speed of the indicator.
    public int windowColor = Color.parseColor("#B0000000");
    /**
     * At 0 applySettings() clears FLAG_DIM_BEHIND, so nothing behind the dialog darkens until
     * setDimAmount() raises it to 0.5.
     */
    public float dimAmount = 0.0f;
    /**
     * Given in dp; applySettings() multiplies it by the screen density, so 10 at density 3.0
     * becomes a 30 px radius.
     */
    public float cornerRadius = 10.0f;
    public int animationSpeed = 1;

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    // The indeterminate spinner style, the only one the screens use.
    public LoadingDialog setSpinStyle() {
        try {
            ProgressBar spinner = dialog.findViewById(R.id.loading_progress);
            if (spinner != null) {
                spinner.setIndeterminate(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Only stores the colour; the panel is repainted with it on the next applySettings(), normally
     * through show().
     */
    public LoadingDialog setBackgroundColor(int color) {
        windowColor = color;
        return this;
    }

    /**
     * The constructor already blocks back-press cancel; this also stops a tap outside the window
     * from closing it.
     */
    public LoadingDialog setNotCancellable() {
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }

    public LoadingDialog setAnimationSpeed() {
        animationSpeed = 2;
        return this;
    }

    public LoadingDialog setDimAmount() {
        dimAmount = 0.5f;
        return this;
    }

    // Applies colour, corner radius and dim to the dialog window and its panel.
    public LoadingDialog applySettings() {
        try {
            View panel = dialog.findViewById(R.id.loading_panel);
            if (panel != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(windowColor);
                // A fresh GradientDrawable on every call replaces the panel background, so calling
                // this again after a colour change repaints it.
                background.setCornerRadius(cornerRadius * dialog.getContext().getResources().getDisplayMetrics().density);
                panel.setBackground(background);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.dimAmount = dimAmount;
                window.setAttributes(attributes);
                // The dim amount only takes effect while FLAG_DIM_BEHIND is set, so the flag
                // follows whether dimAmount is above 0.
                if (dimAmount > 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public LoadingDialog setLabel(int color, String label) {
        try {
            TextView labelView = dialog.findViewById(R.id.loading_label);
            if (labelView != null) {
                labelView.setText(label);
                labelView.setTextColor(color);
                // A null label hides the view; any other string, even an empty one, keeps it
                // visible in the given colour.
                labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void show() {
        try {
            // Settings are applied first so values set after construction are in place before the
            // window appears.
            applySettings();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
