package background;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The account-deletion job started from LoginActivity's delete dialog. Its work is done by the
 * listeners added to it (TaskCallback kind 4 runs LoginFirestoreTask); each listener runs once on
 * the main thread after it is added.
 */
public final class DeleteAccountTask {
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public final void addListener(Runnable listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
