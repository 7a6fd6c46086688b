/*
 * Derives ripple colors from a color state list by doubling the alpha of chosen states, and turns
 * a null list into a transparent one. It decides from a view's state set whether a ripple should
 * draw, and builds an oval ripple drawable tinted with the theme's highlight color. The color
 * helpers share only the fixed state arrays declared at the top, and the drawable factory works
 * independently of them.
 */
package app.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;

import com.velradex.backgroundchanger.eraser.R;

import androidx.core.content.ContextCompat;
import app.graphics.ColorCompositor;
import app.theme.ThemeAttributes;

public final class RippleColors {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] SELECTED_PRESSED_STATE_SET = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
    public static final int[] ENABLED_PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final String TAG = RippleColors.class.getSimpleName();

    // Color for the given state with its alpha doubled (capped at 255).
    public static int getRippleColorForState(ColorStateList colorStateList, int[] stateSet) {
        // A null list yields 0, which stays 0 after the alpha change. Alpha 64 becomes 128 and
        // alpha 200 is capped at 255, while the RGB bits are kept.
        int colorForState = colorStateList != null ? colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor()) : 0;
        return ColorCompositor.setAlphaComponent(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static ColorStateList convertToRippleColor(ColorStateList colorStateList) {
        // A ColorStateList returns the first entry whose states match, so order matters. A
        // selected view gets the source's selected-and-pressed color even when it is focused, and
        // focused is checked before the final entry, which carries the pressed color.
        int[][] states = new int[3][];
        int[] colors = new int[3];
        states[0] = SELECTED_STATE_SET;
        colors[0] = getRippleColorForState(colorStateList, SELECTED_PRESSED_STATE_SET);
        states[1] = FOCUSED_STATE_SET;
        colors[1] = getRippleColorForState(colorStateList, FOCUSED_STATE_SET);
        states[2] = StateSet.NOTHING;
        colors[2] = getRippleColorForState(colorStateList, PRESSED_STATE_SET);
        return new ColorStateList(states, colors);
    }

    public static ColorStateList sanitizeRippleColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Logs only on API 22 to 27, and only when the default color is fully transparent
            // while the enabled-and-pressed color is not. The list is returned unchanged either
            // way.
            if (sdkInt >= 22 && sdkInt <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0
                    && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        // A null list becomes a transparent one, so callers never receive null.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    // True when the states contain "enabled" together with focused, pressed or hovered.
    public static boolean shouldDrawRipple(int[] stateSet) {
        boolean enabled = false;
        boolean interacted = false;
        // State order does not matter and an empty array returns false. Enabled alone, or an
        // interaction state without enabled, is not enough.
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                interacted = true;
            }
        }
        return enabled && interacted;
    }

    public static final class RippleDrawableFactory {
        private static Drawable createRippleDrawable(Context context, int inset) {
            Drawable insetDrawable;
            GradientDrawable maskDrawable = new GradientDrawable();
            // -1 is opaque white. The mask only limits where the ripple shows: an oval shrunk by
            // the inset in pixels on every side.
            maskDrawable.setColor(-1);
            maskDrawable.setShape(GradientDrawable.OVAL);
            InsetDrawable inset2 = new InsetDrawable(maskDrawable, inset, inset, inset, inset);

            ColorStateList transparentColor = ColorStateList.valueOf(Color.TRANSPARENT);
            TypedValue typedValue = ThemeAttributes.resolve(context, R.attr.colorControlHighlight);
            ColorStateList rippleColor = null;
            // With a resource id the color comes from that color-state-list resource; otherwise
            // data holds a plain color. An unresolved attribute or a null lookup leaves the ripple
            // transparent.
            if (typedValue != null) {
                if (typedValue.resourceId != 0) {
                    rippleColor = ContextCompat.getColorStateList(context, typedValue.resourceId);
                } else {
                    rippleColor = ColorStateList.valueOf(typedValue.data);
                }

            }
            if (rippleColor == null) {
                rippleColor = transparentColor;
            }
            // Null content means nothing is drawn except the ripple inside the mask.
            insetDrawable = new RippleDrawable(rippleColor, null, inset2);
            return insetDrawable;
        }

        public static Drawable getRippleDrawable(Context context, int inset) {
            // Each call builds a new drawable; nothing is cached.
            return createRippleDrawable(context, inset);
        }

    }
}
