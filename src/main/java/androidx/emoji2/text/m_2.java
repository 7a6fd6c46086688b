package androidx.emoji2.text;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * App runnables that R8 moved into this package, one per kind. Kind 4 shows the soft keyboard for
 * the frame editor's text dialog once the dialog is on screen.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                FramesActivity activity = (FramesActivity) target;
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.textInput, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
