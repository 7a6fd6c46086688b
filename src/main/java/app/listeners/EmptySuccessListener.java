package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success listener that ignores its result: both switch branches break without doing anything, so
 * the code it is given has no effect.
 */
public final class EmptySuccessListener implements OnSuccessListener {
    public final int code;

    public EmptySuccessListener(int code) {
        this.code = code;
    }

    @Override
    public final void onSuccess(Object object) {
        int code = this.code;
        switch (code) {
            case 0:
                break;
            default:
                break;
        }
    }
}
