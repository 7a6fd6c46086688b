/*
 * Handles the `DocumentSnapshot` of a settings lookup. It builds a notification payload on the
 * `NotificationAlertSender` held in `holder`, with a fixed title, the given text and image URL,
 * and the user's enabled flag. If the sender has a user, it then fetches that user's token
 * document and passes on to `SendNotificationListener`.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenSuccessListener implements OnSuccessListener {

    public final String title;

    public final String text;

    public final String uid;

    public final String imageUrl;

    public final NotificationAlertSender holder;

    public TokenSuccessListener(NotificationAlertSender holder, String uid, String text, String imageUrl) {
        this.holder = holder;
        this.uid = uid;
        // The title is fixed here and does not come from the caller.
        this.title = "Auto Background Changer";
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onSuccess(Object x0) {

        String title = this.title;
        String text = this.text;
        String imageUrl = this.imageUrl;
        DocumentSnapshot value = (DocumentSnapshot) x0;

        // holder object
        NotificationAlertSender notificationSender = this.holder;

        String uid = this.uid;
        // The enabled flag is the snapshot field whose name is the uid, read as a string.
        String notificationEnabled = value.getString(uid);
        // Each call replaces the sender's payload with a fresh object, so values from an earlier
        // call do not carry over.
        notificationSender.data = new JSONObject();

        try {

            // Notification payload
            notificationSender.data.put("title", title);
            notificationSender.data.put("text", text);
            notificationSender.data.put("IMAGE", imageUrl);
            notificationSender.data.put("NOTIFICATION_ENABLED", notificationEnabled);

            // With no user on the sender, the payload is built but nothing is fetched or sent.
            if (notificationSender.user != null) {

                try {

                    BackgroundChangerApplication application = BackgroundChangerApplication.instance;
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    // Reads the document in "tokens" whose id is the same uid and gives it, with
                    // the application instance, to `SendNotificationListener`.
                    db.collection("tokens").document(uid).get()
                            .addOnSuccessListener(new SendNotificationListener(notificationSender, uid, application));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }
}
