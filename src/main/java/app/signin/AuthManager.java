/*
 * Signs a user into Firebase with a Google account. launchSignInIntent hands the Google client's
 * sign-in intent to a launcher the caller registered, and the ID token from that result is what
 * signInWithGoogleToken takes. That method turns the token into a Firebase credential, then
 * attaches SignInSuccessListener and a failure dispatcher to the sign-in task. The user field is
 * shared state: it is read here at construction and refreshed by the success listener, whose
 * Firestore writes key off its uid.
 */
package app.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.result.ActivityResultLauncher;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.velradex.backgroundchanger.eraser.R;

import callbacks.SignInCallback;

import app.listeners2.UserUploadFailureDispatcher;

public final class AuthManager
{
  public final Context context;
  public final SignInCallback listener;
  public final SharedPreferences.Editor prefsEditor;
  /**
   * Null at construction when nobody is signed in yet; SignInSuccessListener overwrites it after a
   * successful sign-in, and TokenUploadListener reads it later.
   */
  public FirebaseUser user;
  public final GoogleSignInClient signInClient;

  public AuthManager(Context context, SignInCallback listener)
  {
    this.context = context;
    this.listener = listener;
    // Default sign-in options extended with the web client id, so that the result carries an
    // ID token for Firebase auth.
    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(context.getString(R.string.default_web_client_id))
        .build();
    prefsEditor = context.getSharedPreferences("NOTIFICATION_ALERT", 0).edit();
    user = FirebaseAuth.getInstance().getCurrentUser();
    signInClient = GoogleSignIn.getClient(context, options);
  }

  public final void signInWithGoogleToken(String idToken)
  {
    try
    {
      // The access token is null because the Google ID token alone is enough to build the
      // credential.
      AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
      FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
      firebaseAuth.signInWithCredential(credential).addOnSuccessListener(new SignInSuccessListener(this)).addOnFailureListener(new UserUploadFailureDispatcher(this, 1));
    }
    catch (Exception exception)
    {
      // Only exceptions thrown while building or starting the sign-in land here, and they are just
      // printed; a sign-in that fails later goes to the failure listener instead.
      exception.printStackTrace();
    }
  }

  public final void launchSignInIntent(ActivityResultLauncher<Intent> activityResultLauncher)
  {
    // The result comes back to the launcher's own callback, not to this class.
    activityResultLauncher.launch(signInClient.getSignInIntent());
  }
}
