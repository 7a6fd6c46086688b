package app.callbacks;

import android.util.Log;

/** Receives the answer of a push-alert request (SendNotificationTask); it is only logged. */
public final class ResponseCallback {
    public final void onResponse(String response) {
        Log.d("SendNotification", "response: " + response);
    }
}
