/*
 * Success callback that turns a Firestore snapshot into one outgoing notification. It reads a
 * recipient value from the field named by token and wraps it, with a copy of the sender's prepared
 * data, in a JSON payload. It then starts a SendNotificationTask with the payload and the
 * application's pendingKey. The task runs off the calling thread, and its result goes to a new
 * ResponseCallback.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import android.os.AsyncTask;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.callbacks.ResponseCallback;
import app.messaging.SendNotificationTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendNotificationListener implements OnSuccessListener {
    public final NotificationAlertSender sender;
    public final String token;
    public final BackgroundChangerApplication app;
    @Override
    public final void onSuccess(final Object result) {
        final DocumentSnapshot snapshot = (DocumentSnapshot) result;
        final NotificationAlertSender sender = this.sender;
        // token is used as a field name in the snapshot; if that field is absent, to is null and
        // org.json drops the "to" key instead of storing null.
        final String to = snapshot.getString(token);
        final String key = app.pendingKey;
        // The data is read as text and parsed again below into a new JSONObject, so the payload
        // holds its own copy and later edits to sender.data do not reach it.
        final String data = sender.data.toString();
        final AsyncTask<String, Void, String> task = new SendNotificationTask(new ResponseCallback());
        final String[] params = new String[2];
        // payload: target token plus the prepared notification data
        final JSONObject payload = new JSONObject();
        // A JSON error is only printed; the payload is still sent with whatever keys were added
        // before the error.
        try {
            payload.put("to", to);
            payload.put("data", new JSONObject(data));
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
        // The parameter order is fixed: payload text first, then the key.
        params[0] = payload.toString();
        params[1] = key;
        task.execute(params);
    }
    public SendNotificationListener(final NotificationAlertSender sender, final String token, final BackgroundChangerApplication app) {
        this.sender = sender;
        this.token = token;
        this.app = app;
    }
}
