package app.signin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Objects;

import app.background.FailureLogger;
import app.background.VoidSuccessListener;

import app.listeners2.UserUploadSuccessDispatcher;

import typeface.TypefaceApplier;

import utils.ImageUtils;

/**
 * Runs after Firebase sign-in succeeds. It stores the alert flag and profile photo, asks for the
 * messaging token, then notifies the callback.
 */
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
    authManager.user = FirebaseAuth.getInstance().getCurrentUser();
    FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    HashMap<String, String> hashMap = new HashMap();
    // The map key is the same value used as the document id, so each user's document holds one
    // entry about that user.
    hashMap.put(authManager.user.getUid(), "true");
    firebaseFirestore.collection("notification_alerts").document(authManager.user.getUid()).set(hashMap).addOnSuccessListener(new UserUploadSuccessDispatcher(authManager, 1)).addOnFailureListener(new FailureLogger());
    hashMap = new HashMap<>();
    // requireNonNull throws if the user has no photo. Then the token is never requested and
    // onSignedIn is never called.
    hashMap.put("profile_photo", Objects.requireNonNull(authManager.user.i()).toString());
    firebaseFirestore.collection("profileData").document(authManager.user.getUid()).set(hashMap).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new FailureLogger());
    FirebaseMessaging firebaseMessaging;
    synchronized (FirebaseMessaging.class)
    {
      firebaseMessaging = FirebaseMessaging.getInstance(ImageUtils.getDefault());
    }
    // Fetch the messaging token directly when available, otherwise on the messaging executor
    Task<String> token;
    if (firebaseMessaging.b != null)
    {
      token = firebaseMessaging.b.tokenTask();
    } else
    {
      TaskCompletionSource<String> source = new TaskCompletionSource<>();
      firebaseMessaging.h.execute(new TypefaceApplier(0, firebaseMessaging, source));
      token = source.getTask();
    }
    token.addOnCompleteListener(new TokenUploadListener(authManager, firebaseFirestore));
    // This call runs right away, while the Firestore writes and the token upload may still be
    // pending.
    authManager.listener.onSignedIn();
  }
}
