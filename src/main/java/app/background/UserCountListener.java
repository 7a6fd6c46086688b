/*
 * After a write to the stored document succeeds, re-reads that document and passes the result to
 * ResultSuccessListener kind 0, with failures going to FailureListener kind 0.
 */
package app.background;

import com.google.firebase.firestore.DocumentReference;
import com.google.android.gms.tasks.OnSuccessListener;

public final class UserCountListener implements OnSuccessListener {
    public final DocumentReference db;

    public UserCountListener(DocumentReference db) { this.db = db; }

    @Override
    public final void onSuccess(Object result) {

        Void aVoid = (Void) result;

        this.db.get().addOnSuccessListener(
                new ResultSuccessListener(0)
        ).addOnFailureListener(new FailureListener(0));

    }
}
