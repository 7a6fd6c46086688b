/*
 * Runs after an earlier Firestore task succeeds, then removes the signed-in user's id from the
 * "users_liked" array of the same document. It chains the next success and failure listeners onto
 * that update, and passes its stored adapter, document, flag, data and position on unchanged.
 */
package app.listeners;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.DocumentReference;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;

public final class LikesSuccessListener2 implements OnSuccessListener {
	public final LikesActivity.LikesAdapter host;
	public final DocumentReference firestore;
	public final boolean liked;
	public final Object data;
	public final int position;

	public LikesSuccessListener2(LikesActivity.LikesAdapter likesAdapter, DocumentReference firestoreDocRef, boolean z, Object object, int i) {
		this.host = likesAdapter;
		this.firestore = firestoreDocRef;
		this.liked = z;
		this.data = object;
		this.position = i;
	}

	@Override
	public final void onSuccess(Object obj) {
		boolean z = this.liked;
		Object obj2 = this.data;
		int i = this.position;
		LikesActivity.LikesAdapter likesAdapter = this.host;
		DocumentReference firestoreDocRef = this.firestore;
		// arrayRemove deletes every matching element from the array and leaves the rest in place;
		// if the uid is absent the array stays as it was.
		FieldValue firestoreFieldRef = FieldValue.arrayRemove(new Object[]{likesAdapter.user.getUid()});
		Object[] objArr = new Object[0];
		DocumentReference document = this.firestore;
		// The empty varargs array means only the single field-value pair is updated, and no other
		// fields change.
		document.update("users_liked", firestoreFieldRef, objArr).addOnSuccessListener(new LikeSuccessListener(likesAdapter, firestoreDocRef, z, obj2, i)).addOnFailureListener(new LikesFailureListener2(likesAdapter));
	}
}
