/*
 * Runs once Firebase accepts the Google credential. It refreshes the shared user on AuthManager,
 * then starts Firestore writes keyed by that user's uid and a messaging-token fetch whose result
 * TokenUploadListener stores. None of these is awaited: the sign-in callback fires as soon as they
 * are started, so it can run before any write finishes.
 */
package app.signin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import app.listeners.LogFailureListener;
import app.background.VoidSuccessListener;

import app.listeners2.UserUploadSuccessDispatcher;



public final class SignInSuccessListener
  implements OnSuccessListener
{
  public final AuthManager authManager;

  public SignInSuccessListener(AuthManager authManager)
  {
    this.authManager = authManager;
  }

  @Override
  public final void onSuccess(Object authResult)
  {
    AuthManager authManager = this.authManager;
    // Refreshing first makes the uid used below belong to the user who just signed in, rather than
    // the possibly null user read when AuthManager was built.
    authManager.user = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    HashMap<String, String> hashMap = new HashMap();
    // Both the document id and the field key are the uid, so uid "abc" gives
    // notification_alerts/abc = {abc: "true"}.
    hashMap.put(authManager.user.getUid(), "true");
    firebaseFirestore.collection("notification_alerts").document(authManager.user.getUid()).set(hashMap).addOnSuccessListener(new UserUploadSuccessDispatcher(authManager, 1)).addOnFailureListener(new LogFailureListener());
    // A fresh map keeps the uid entry out of the profileData document.
    hashMap = new HashMap<>();
    // The profile photo is stored only when the user has one.
    if (authManager.user.getPhotoUrl() != null)
    {
      hashMap.put("profile_photo", authManager.user.getPhotoUrl().toString());
      firebaseFirestore.collection("profileData").document(authManager.user.getUid()).set(hashMap).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new LogFailureListener());
    }
    // Fetch the messaging token
    Task<String> token = FirebaseMessaging.getInstance().getToken();
    // The same Firestore instance is passed on so the token is written through it.
    token.addOnCompleteListener(new TokenUploadListener(authManager, firebaseFirestore));
    authManager.listener.onSignedIn();
  }
}
