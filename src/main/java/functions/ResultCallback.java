package functions;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * The Google sign-in result of the share screen's "Post": on RESULT_OK the account's id token
 * signs in to Firebase through the screen's AuthManager; anything else shows "Login Failed".
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ShareActivity activity;

    public ResultCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData()).getResult(ApiException.class);
                activity.shareHelper.signInWithGoogleToken(account.getIdToken());
            } catch (ApiException e) {
                Toast.makeText(activity, "Login Failed" + e, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Login Failed", Toast.LENGTH_LONG).show();
        }
    }
}
