package runnables;

import android.view.inputmethod.InputMethodManager;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

/**
 * Runnables posted a little after a screen change. Kind 3 (BlendingActivity, posted 200 ms after
 * the text dialog opens) focuses the dialog's text field and shows the soft keyboard for it.
 * Kind 4 (MainActivity, run on the UI thread once the picked photo is decoded into pendingBitmap)
 * has nothing left to do on the UI thread: the segmentation observer takes the bitmap from there.
 */
public final class DelayedRunnable2 implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedRunnable2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                try {
                    BlendingActivity activity = (BlendingActivity) target;
                    activity.textEditText.requestFocus();
                    // "input_method" is Context.INPUT_METHOD_SERVICE.
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.textEditText, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }
}
