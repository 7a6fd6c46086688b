/*
 * Handles the end of the messaging-token fetch started in SignInSuccessListener. If the fetch
 * fails, it only shows a short toast. If it succeeds, it stores the token in the tokens collection
 * under the signed-in user's uid, which relies on AuthManager.user having been refreshed before
 * the fetch began.
 */
package app.signin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import app.listeners.LogFailureListener;
import app.background.VoidSuccessListener;

public final class TokenUploadListener
  implements OnCompleteListener
{
  public final AuthManager authManager;
  public final FirebaseFirestore firestore;

  public TokenUploadListener(AuthManager authManager, FirebaseFirestore firestore)
  {
    this.authManager = authManager;
    this.firestore = firestore;
  }

  @Override
  public final void onComplete(Task task)
  {
    AuthManager authManager = this.authManager;
    // A failed fetch writes nothing and is not retried here.
    if (!task.isSuccessful())
    {
      Toast.makeText(authManager.context, "Fetching FCM registration token failed", Toast.LENGTH_SHORT).show();
    } else
    {
      String token = (String) task.getResult();
      HashMap<String, String> hashMap = new HashMap<>();
      // This uses the same layout as the notification alert record: the document id and field key
      // are the uid and the value is the token, so uid "abc" gives tokens/abc = {abc: token}.
      hashMap.put(authManager.user.getUid(), token);
      this.firestore.collection("tokens").document(authManager.user.getUid()).set(hashMap).addOnSuccessListener(new VoidSuccessListener()).addOnFailureListener(new LogFailureListener());
    }
  }
}
