/*
 * Before deleting the signed-in account, starts two Firestore queries on the users collection and
 * hands each result to its own listener. One query finds documents whose users_favorite array
 * holds the user's id, and the other does the same for users_liked. The queries are only started
 * here, and deleteAccount is called without waiting for them.
 */
package app.listeners;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

public final class LoginFirestoreTask implements Runnable {
    public final LoginActivity activity;

    public LoginFirestoreTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final int DEFAULT_FLAG = LoginActivity.DEFAULT_FLAG;
        LoginActivity host = activity;
        try {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            firestore.collection("users").whereArrayContains("users_favorite", host.currentUser.getUid()).get()
                    .addOnSuccessListener(new SuccessHandler(0, host, firestore));
            firestore.collection("users").whereArrayContains("users_liked", host.currentUser.getUid()).get()
                    .addOnSuccessListener(new UserLikesSyncListener(host, firestore));

            host.deleteAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
