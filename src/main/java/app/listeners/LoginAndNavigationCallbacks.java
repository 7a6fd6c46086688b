/*
 * Implements three unrelated callbacks over one shared host, and each callback casts that host to
 * a different activity. The activity-result callback finishes Google sign-in for LoginActivity: on
 * success it passes the account's ID token to the activity's sign-in helper, and otherwise it
 * shows a failure toast. The RxJava function ignores its input and calls onImageSaved on
 * PhotoCollageEditActivity. The permission-granted callback starts PhotoSelectionActivity from
 * OthersActivity. A host used with a callback that expects another activity type throws
 * ClassCastException from that callback.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.permission.PermissionHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

/**
 * Callbacks for the Google sign-in result in LoginActivity, a loaded URI in
 * PhotoCollageEditActivity and opening photo selection from OthersActivity.
 */
public final class LoginAndNavigationCallbacks implements ActivityResultCallback, PermissionHelper.GrantedCallback, io.reactivex.rxjava3.functions.Function {

    /**
     * Its runtime type must match the callback that fires: LoginActivity, PhotoCollageEditActivity
     * or OthersActivity.
     */
    public final app.base.BaseActivity host;

    public LoginAndNavigationCallbacks(app.base.BaseActivity host) {
        this.host = host;
    }

    @Override
    public void onActivityResult(Object resultObj) {
        LoginActivity activity = (LoginActivity) host;
        ActivityResult result = (ActivityResult) resultObj;

        // -1 is Activity.RESULT_OK. Any other code, such as 0 for a cancelled picker, shows the
        // plain toast without exception text.
        if (result.getResultCode() == -1) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(result.getData());

            // A failed sign-in makes getResult throw ApiException. Its text is appended to the
            // toast, and signInWithGoogleToken is not called.
            try {
                GoogleSignInAccount account =
                        task.getResult(ApiException.class);

                String token = account.getIdToken();
                activity.signInHelper.signInWithGoogleToken(token);

            } catch (ApiException e) {
                Toast.makeText(activity, "Login Failed" + e, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activity, "Login Failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Object apply(Object uriObj) {
        PhotoCollageEditActivity activity = (PhotoCollageEditActivity) host;
        activity.onImageSaved();
        return "";
    }

    @Override
    public void onGranted() {
        OthersActivity activity = (OthersActivity) host;

        Context appContext = activity.getApplicationContext();
        Intent intent = new Intent(appContext, PhotoSelectionActivity.class);
        // The two boolean extras are the only data passed, and the activity is started without
        // awaiting a result.
        intent.putExtra("from_main", false);
        intent.putExtra("from_pip", true);
        activity.startActivity(intent);

    }
}
