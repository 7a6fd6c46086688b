/*
 * An OnSuccessListener implemented as a raw type, so onSuccess takes Object; its callback does
 * nothing in any mode.
 */
package app.background;

import com.google.android.gms.tasks.OnSuccessListener;

final public class SuccessCallback implements OnSuccessListener {
    public final int mode;

    public SuccessCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onSuccess(Object result) {
        // Neither mode uses the result.
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
