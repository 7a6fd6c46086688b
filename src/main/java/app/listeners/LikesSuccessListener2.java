package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import fields.FirestoreFieldPath;

public final class LikesSuccessListener2 implements OnSuccessListener {
	public final LikesActivity.LikesAdapter host;
	public final com.google.firebase.firestore.a_2 firestore;
	public final boolean liked;
	public final Object data;
	public final int position;

	public LikesSuccessListener2(LikesActivity.LikesAdapter likesAdapter, com.google.firebase.firestore.a_2 firestoreDocRef, boolean z, Object object, int i) {
		this.host = likesAdapter;
		this.firestore = firestoreDocRef;
		this.liked = z;
		this.data = object;
		this.position = i;
	}

	/**
	 * Runs only after the earlier task succeeds, and its result is ignored. A second call is
	 * chained on the same document, with a field path built from the current user's id. The like
	 * flag, data and position are passed unchanged to LikeSuccessListener. A failure goes to
	 * LikesFailureListener2.
	 */
	@Override
	public final void onSuccess(Object obj) {
		boolean z = this.liked;
		Object obj2 = this.data;
		int i = this.position;
		LikesActivity.LikesAdapter likesAdapter = this.host;
		com.google.firebase.firestore.a_2 firestoreDocRef = this.firestore;
		FirestoreFieldPath.FirestoreFieldRef firestoreFieldRef = FirestoreFieldPath.of(new Object[]{likesAdapter.user.getUserId()});
		Object[] objArr = new Object[0];
		com.google.firebase.firestore.a_2 document = this.firestore;
		document.d(firestoreFieldRef, "users_liked", objArr).addOnSuccessListener(new LikeSuccessListener(likesAdapter, firestoreDocRef, z, obj2, i)).addOnFailureListener(new LikesFailureListener2(likesAdapter));
	}
}
