/*
 * Performs one small UI step chosen by the kind given to the constructor, casting target to the
 * type that step needs.
 */
package app.startup;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.SplashActivity;

import app.background.PresetLikeTask;

/**
 * Kind 1 hides a loading view, 2 shows the keyboard, and any other kind
 * finishes the splash screen.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object target,int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        Object obj = this.target;
        switch (this.kind)
        {
            case 1: {
                ((PresetLikeTask) obj).owner.progressView.setVisibility(View.GONE);
                return;
            }
            case 2: {
                FiltersActivity filtersActivity = (FiltersActivity) obj;
                int noOption = FiltersActivity.DEFAULT_MODE;
                // The string is the value of Context.INPUT_METHOD_SERVICE. A null manager skips
                // the call, and flags 0 ask for neither implicit nor forced display.
                InputMethodManager imm = (InputMethodManager) filtersActivity.getApplicationContext().getSystemService("input_method");
                if (imm != null) imm.showSoftInput(filtersActivity.textEditor, 0);
                return;
            }
            // Kind 0, which the startup executor passes, also lands here.
            default:
                ((SplashActivity) obj).finish();
        }
    }
}
