package common;

import android.view.View;

import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;

/**
 * Click listener, switch on kind (also written ui.ViewClickListener at a call site). kind 7: cell 2
 * of a ClassicFragment collage reports its position. Other areas add their kinds (3: comments).
 */
public final class ViewClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7:
                ((ClassicFragment) target).sendCallbackPosition(2);
                return;
            default:
                return;
        }
    }
}
