package app.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthCredential;
import com.velradex.backgroundchanger.eraser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import callbacks.SignInCallback;

import googlesignin.SignInClient;

import app.listeners2.UserUploadFailureDispatcher;

import signinhelper.SignInIntentFactory;

/**
 * Builds Google sign-in options from the defaults plus the web client id, and passes the resulting
 * ID token to Firebase auth.
 */
public final class AuthManager
{
  public final Context context;
  public final SignInCallback listener;
  public final SharedPreferences.Editor prefsEditor;
  public FirebaseUser user;
  public final SignInClient signInClient;

  public AuthManager(Context context, SignInCallback listener)
  {
    this.context = context;
    this.listener = listener;
    // Default sign-in options extended with the web client id and the required scopes
    GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
    Preconditions.h(defaultOptions);
    HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
    boolean idTokenRequested = defaultOptions.e;
    boolean forceCodeForRefreshToken = defaultOptions.f;
    Account account = defaultOptions.c;
    String hostedDomain = defaultOptions.h;
    HashMap extensionMap = GoogleSignInOptions.f(defaultOptions.i);
    String logSessionId = defaultOptions.o;
    String serverClientId = context.getString(R.string.default_web_client_id);
    Preconditions.e(serverClientId);
    String existingClientId = defaultOptions.g;
    // Only an unset default id, or one equal to the resource id, meets this condition.
    Preconditions.b(existingClientId == null || existingClientId.equals(serverClientId), "two different server client ids provided");
    Scope scope = GoogleSignInOptions.r;
    Scope scope2 = GoogleSignInOptions.s;
    scopes.add(scope);
    // Scope t is removed only when u is present. Reassigning scope here does not change scope2.
    if (scopes.contains(GoogleSignInOptions.u))
    {
      scope = GoogleSignInOptions.t;
      if (scopes.contains(scope))
        scopes.remove(scope);
    }
    if ((account == null || !scopes.isEmpty()))
      scopes.add(scope2);
    GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, idTokenRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensionMap, logSessionId);
    // Opens an editor on private-mode preferences. Nothing is written here.
    prefsEditor = context.getSharedPreferences("NOTIFICATION_ALERT", 0).edit();
    // Replaced after a successful sign-in.
    user = FirebaseAuth.getInstance().f;
    signInClient = new SignInClient(context, options);
  }

  public final void signInWithGoogleToken(String idToken)
  {
    try
    {
      GoogleAuthCredential credential = new GoogleAuthCredential(idToken, null);
      FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
      // Success goes to SignInSuccessListener; failure goes to UserUploadFailureDispatcher with
      // code 1.
      firebaseAuth.f(credential).addOnSuccessListener(new SignInSuccessListener(this)).addOnFailureListener(new UserUploadFailureDispatcher(this, 1));
    }
    catch (Exception exception)
    {
      // Exceptions are only printed, so the callback hears nothing.
      exception.printStackTrace();
    }
  }

  public final void launchSignInIntent(androidx.activity.result.b_2<Intent> activityResultLauncher)
  {
    SignInClient client = this.signInClient;
    Context applicationContext = client.getApplicationContext();
    int mode = client.signInMode();
    // Mode 3 gives index 2 and the fallback action. Mode 4 gives index 3 and a plain intent. Any
    // other nonzero mode gets NO_IMPL.
    int modeIndex = mode - 1;
    // A mode of 0 is not a valid sign-in mode
    if (mode == 0)
      throw null;
    GoogleSignInOptions apiOptions = client.getApiOptions();
    Intent intent;
    if (modeIndex != 2)
    {
      if (modeIndex != 3)
      {
        SignInIntentFactory.logger.log("getNoImplementationSignInIntent()", new Object[0]);
        intent = SignInIntentFactory.createSignInIntent(applicationContext, apiOptions);
        intent.setAction("com.google.android.gms.auth.NO_IMPL");
      } else
      {
        intent = SignInIntentFactory.createSignInIntent(applicationContext, apiOptions);
      }
    } else
    {
      SignInIntentFactory.logger.log("getFallbackSignInIntent()", new Object[0]);
      intent = SignInIntentFactory.createSignInIntent(applicationContext, apiOptions);
      intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
    }
    activityResultLauncher.a(intent);
  }
}
