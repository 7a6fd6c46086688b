/*
 * Starts an alert to another user. sendAlert reads the Firestore document in notification_alerts
 * keyed by the target user id, then hands the snapshot, the id, and the author and need values to
 * a TokenSuccessListener.
 */
package app.background;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.json.JSONObject;

public final class NotificationAlertSender {
    /**
     * Signed-in user captured once when the sender is built; it is null if nobody is signed in at
     * that moment.
     */
    public final FirebaseUser user;
    /**
     * Notification body; SendNotificationListener calls data.toString(), so this must be assigned
     * before that listener runs.
     */
    public JSONObject data;
    public NotificationAlertSender() {
        this.user = FirebaseAuth.getInstance().getCurrentUser();
    }
    public final void sendAlert(final String authorValue, final String needValue, final String targetUserId) {
        // Only a success listener is attached, so a failed read ends here and nothing is sent.
        FirebaseFirestore
            .getInstance()
            .collection("notification_alerts")
            .document(targetUserId)
            .get()
            .addOnSuccessListener(new TokenSuccessListener(this, targetUserId, authorValue, needValue));
    }
}
