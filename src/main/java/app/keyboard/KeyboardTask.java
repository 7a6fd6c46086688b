package app.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Posted 200 ms after a text dialog opens, to bring up the soft keyboard for its text field
 * (also written tasks.EditorRunnable at a call site). kind 7: PipEditActivity's textEditText.
 */
public final class KeyboardTask implements Runnable {

    public final Object target;
    public final int kind;

    public KeyboardTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PipEditActivity activity = (PipEditActivity) target;
        try {
            activity.textEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(activity.textEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
