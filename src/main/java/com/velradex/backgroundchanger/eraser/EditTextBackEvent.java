/*
 * Edit text that, before the input method sees a key, calls the registered BackKeyListener with
 * false when the back key is released. The event is then passed on through dispatchKeyEvent.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextBackEvent extends AppCompatEditText {

    public BackKeyListener backListener;

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up of back triggers the listener, and setKeyEvent must have been called
        // first or this throws.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_UP)) {
            backListener.onBack(false);
        }
        return super.dispatchKeyEvent(event);
    }

    public void setKeyEvent(BackKeyListener keyEvent) {
        backListener = keyEvent;
    }

    public interface BackKeyListener {
        void onBack(boolean isBackPressed);
    }

}
