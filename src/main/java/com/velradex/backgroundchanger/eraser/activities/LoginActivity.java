/*
 * Runs the account screen: with a Firebase user signed in it shows the profile (email, display
 * name, photo and a Firestore profile document), and otherwise only a Google sign-in button whose
 * result comes back through an activity-result launcher. onCreate does all the setup once. It
 * reads the current user and the Firestore instance into fields, restores the notification switch
 * from shared preferences, and builds three confirmation dialogs (stop notifications, logout,
 * delete account) from the same info layout. Tapping the notification row either opens the stop
 * dialog or, after network and Android 13 permission checks, writes the user's alert document to
 * Firestore; a later permission grant ends in the same write. The SignInCallback methods close the
 * screen with RESULT_OK on success or show a toast on failure.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import app.listeners.NotificationAlertListener;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import java.util.HashMap;

import actions.ActivityClickDispatcher;
import handlers.WatchVideoClickListener;
import app.background.FirestoreSuccessListener;
import app.background.TargetClickListener;
import app.base.BaseActivity;
import app.imaging.PermissionChecker;
import app.listeners.AccountDeleteListener;
import app.listeners.ActionClickListener10;
import app.listeners.ActionClickListener6;
import app.listeners.ActionClickListener8;
import app.listeners.ActivityActionClickListener;
import app.listeners.CloseClickListener;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.ClickHandler;
import app.listeners.LoginAndNavigationCallbacks;
import app.listeners.LoginFailureListener;
import app.listeners.MenuClickListener;
import app.listeners.ResultSuccessListener;
import app.listeners.UseFrameClickListener;
import app.listeners.ViewActionClickListener;
import callbacks.SignInCallback;
import app.ads.util.NetworkChecker;
import app.permission.PermissionHelper;
import app.signin.AuthManager;

/**
 * Fields are public, and every listener object created in onCreate receives this activity, so they
 * can reach the dialogs, user and preferences from outside.
 */
public class LoginActivity extends BaseActivity implements SignInCallback {

    /**
     * Used as the top spacer height when no status bar height is known, which collapses the
     * spacer.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Each dialog is built once in onCreate and reused, so showing it again keeps the texts and
     * listeners set there.
     */
    public Dialog logoutDialog, notificationStopDialog, deleteAccountDialog;
    /**
     * Null while signed out; enableNotificationAlerts and deleteAccount call getUid() on it
     * without a null check.
     */
    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    public AuthManager signInHelper;
    public ImageView profileImage;
    /**
     * deleteAccount dismisses this before deleting the account, so it must be non-null by then.
     */
    public ProgressDialog progressDialog;
    public SwitchCompat notificationSwitch;
    public FrameLayout notificationAlertLayout;
    public SharedPreferences notificationPrefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Writes a one-entry map {uid: "true"} to notification_alerts/{uid}; the value is the string
     * "true", not a boolean. set() without merge options replaces the whole document. It needs
     * currentUser and firestore already filled in, which onCreate does. With no signed-in user,
     * getUid() throws and the catch only logs it, so nothing is written. Success and failure
     * arrive later on the two listeners.
     */
    public static void enableNotificationAlerts(LoginActivity loginActivity) {
        try {
            HashMap<String, Object> obj = new HashMap<>();
            obj.put(loginActivity.currentUser.getUid(), "true");
            loginActivity.firestore.collection("notification_alerts").document(loginActivity.currentUser.getUid()).set(obj).addOnSuccessListener(new NotificationAlertListener(loginActivity, 1)).addOnFailureListener(new LoginFailureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two asynchronous requests in a row: a query for users documents whose "user" field
     * equals this uid, handed to FirestoreSuccessListener with the same db, and then the deletion
     * of the Firebase account. The account deletion is issued right away and does not wait for the
     * query result.
     */
    public final void deleteAccount() {

        try {
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            db.collection("users").whereEqualTo("user", currentUser.getUid()).get().addOnSuccessListener(new FirestoreSuccessListener(db, 1));
            // If progressDialog or currentUser is null, the exception lands in the outer catch,
            // and the account deletion below is never issued.
            progressDialog.dismiss();
            try {
                // deletes the signed-in Firebase account
                FirebaseUser user = currentUser;
                user.delete().addOnCompleteListener(new AccountDeleteListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();
        // The app runs fullscreen, so the top_view spacer is sized by hand below instead of
        // relying on the system bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // All setup sits in one try block. An exception at any step is only logged, and every
        // later step is skipped, which can leave later views without their listeners.
        try {
            View top_view = findViewById(R.id.top_view);

            // Layout params height is in pixels. For example, statusBarHeight 72 gives a 72 px
            // white strip, and 0 or less collapses the strip to height 0.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                top_view.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                top_view.setBackgroundColor(getResources().getColor(R.color.White));
            } else {
                top_view.getLayoutParams().height = DEFAULT_FLAG;
            }


            ConstraintLayout sign_in = findViewById(R.id.sign_in);
            TextView profile_user_name = findViewById(R.id.profile_user_name);
            TextView profile_email = findViewById(R.id.profile_email);
            ConstraintLayout del_ac = findViewById(R.id.deleteAccount);
            profileImage = findViewById(R.id.profile_image);
            ConstraintLayout liked_data = findViewById(R.id.liked_data);
            ConstraintLayout logout = findViewById(R.id.logout);
            ConstraintLayout fav_data = findViewById(R.id.fav_data);

            notificationSwitch = findViewById(R.id.notification_alert_switch);
            notificationAlertLayout = findViewById(R.id.notification_alert_layout);
            ConstraintLayout mainLay = findViewById(R.id.mainLay);
            // The preferences file and the boolean key are both named "NOTIFICATION_ALERT"; a
            // missing key reads as false.
            notificationPrefs = getSharedPreferences("NOTIFICATION_ALERT", MODE_PRIVATE);
            prefsEditor = notificationPrefs.edit();
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            firestore = FirebaseFirestore.getInstance();
            SignInButton sign_in_btn = findViewById(R.id.sign_in_btn);
            // registers the launcher for the sign-in result
            LoginAndNavigationCallbacks resultCallback = new LoginAndNavigationCallbacks(this);
            // Registering against this lifecycle has to happen in onCreate: androidx rejects
            // registration once the owner is STARTED.
            ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
            // The launcher is passed into the button's listener, so the sign-in intent's result is
            // delivered to LoginAndNavigationCallbacks.
            sign_in_btn.setOnClickListener(new ActionClickListener10(1, this, resultLauncher));

            // A permission check result of 0 is PERMISSION_GRANTED. The switch shows the stored
            // flag except on Android 13+ without POST_NOTIFICATIONS, where it is forced off. For
            // example, stored true on Android 13 with the permission denied shows unchecked.
            if (!(PermissionChecker.isAndroid13OrAbove()
                    && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != 0)) {
                notificationSwitch.setChecked(notificationPrefs.getBoolean("NOTIFICATION_ALERT", false));
            } else {

                notificationSwitch.setChecked(false);
            }

            // requestWindowFeature has to come before setContentView. -1 and -2 are MATCH_PARENT
            // width and WRAP_CONTENT height, and 17 is Gravity.CENTER. Because the dialog is not
            // cancelable, back presses and outside taps leave it open, so only its buttons close
            // it. The transparent window background lets the layout's own shape show.
            notificationStopDialog = new Dialog(this, R.style.MaterialDialogSheet);
            notificationStopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            notificationStopDialog.setContentView(R.layout.info);
            notificationStopDialog.getWindow().setLayout(-1, -2);
            notificationStopDialog.getWindow().setGravity(17);
            notificationStopDialog.setCancelable(false);
            notificationStopDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            notificationStopDialog.findViewById(R.id.cancel).setOnClickListener(new ViewActionClickListener(this, 0));
            // In the shared info layout, the "login" text is the confirm label; the login_lay row
            // below is the confirm tap target.
            TextView login = notificationStopDialog.findViewById(R.id.login);
            login.setText(getString(R.string.stop_anyway));
            ((TextView) notificationStopDialog.findViewById(R.id.text_des)).setText(getString(R.string.stop_notifications_message));
            ((LottieAnimationView) notificationStopDialog.findViewById(R.id.lottianim)).setAnimation(R.raw.stop);
            LinearLayout login_lay = notificationStopDialog.findViewById(R.id.login_lay);
            login_lay.setOnClickListener(new WatchVideoClickListener(this, 2));
            TextView cancel = notificationStopDialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new TargetClickListener(this, 1));

            // The switch is not toggled here. Its current checked state picks the direction:
            // checked means turning alerts off through the stop dialog, and unchecked means
            // turning them on. Both directions need a network connection and otherwise show only a
            // toast.
            notificationAlertLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (notificationSwitch.isChecked()) {
                        if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                            // Repeated taps do not call show() again while the dialog is already
                            // up.
                            if (notificationStopDialog != null && !notificationStopDialog.isShowing()) {
                                notificationStopDialog.show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {

                            // This static flag on PermissionHelper is refreshed just before the
                            // condition reads it; API 23 is where runtime permission requests
                            // begin.
                            PermissionHelper.marshmallowOrAbove = Build.VERSION.SDK_INT >= 23;
                            if (PermissionHelper.marshmallowOrAbove && PermissionChecker.isAndroid13OrAbove() && ContextCompat.checkSelfPermission(LoginActivity.this, "android.permission.POST_NOTIFICATIONS") != 0) {
                                // The request code is stored on PermissionHelper and also passed
                                // to the rationale dialog. A grant comes back through
                                // onRequestPermissionsResult and ends in enableNotificationAlerts.
                                // Below Android 13, or with the permission already granted, the
                                // Firestore write happens immediately instead.
                                PermissionHelper.requestCode = 9;
                                PermissionHelper.showRationaleDialog(LoginActivity.this, 9, PermissionHelper.notificationRationale);
                            } else {
                                enableNotificationAlerts(LoginActivity.this);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            });

            findViewById(R.id.back).setOnClickListener(new MenuClickListener(this, 0));

            fav_data.setOnClickListener(new ActivityClickDispatcher(this, 4));

            liked_data.setOnClickListener(new ClickHandler(this, 2));
            // The user is read again right before deciding which of the two layouts to show.
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // checking if user already logged in or not
            if (currentUser != null) {
                try {
                    // user logged in, initialize UI
                    sign_in.setVisibility(View.GONE);
                    mainLay.setVisibility(View.VISIBLE);
                    profile_email.setText(currentUser.getEmail());
                    // Glide is given the application context, so this image request follows the
                    // app lifecycle rather than this activity's lifecycle.
                    Glide.with(getApplicationContext()).load(currentUser.getPhotoUrl()).into(profileImage);
                    profile_user_name.setText(currentUser.getDisplayName());

                    // The profileData/{uid} document is fetched asynchronously, and the result
                    // goes to ResultSuccessListener together with this activity.
                    FirebaseFirestore.getInstance().collection("profileData").document(currentUser.getUid()).get().addOnSuccessListener(new ResultSuccessListener(this, 1));

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } else {
                // display signIn button to allow user to login
                sign_in.setVisibility(View.VISIBLE);
                mainLay.setVisibility(View.GONE);
            }


            // Built with the same window setup as the stop dialog, only with the logout label,
            // description and animation.
            logoutDialog = new Dialog(LoginActivity.this, R.style.MaterialDialogSheet);
            logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            logoutDialog.setContentView(R.layout.info);
            logoutDialog.getWindow().setLayout(-1, -2);
            logoutDialog.getWindow().setGravity(17);
            logoutDialog.setCancelable(false);
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            logoutDialog.findViewById(R.id.cancel).setOnClickListener(new ActionClickListener6(this, 3));
            TextView login4 = logoutDialog.findViewById(R.id.login);
            login4.setText(getString(R.string.logout));
            ((TextView) logoutDialog.findViewById(R.id.text_des)).setText(getString(R.string.logout_description));
            ((LottieAnimationView) logoutDialog.findViewById(R.id.lottianim)).setAnimation(R.raw.logout);
            LinearLayout login_layout1 = logoutDialog.findViewById(R.id.login_lay);
            login_layout1.setOnClickListener(new ActivityActionClickListener(this, 3));
            logout.setOnClickListener(new CloseClickListener(this, 3));

            // Same dialog pattern again, here for confirming account deletion.
            deleteAccountDialog = new Dialog(LoginActivity.this, R.style.MaterialDialogSheet);
            deleteAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteAccountDialog.setContentView(R.layout.info);
            deleteAccountDialog.getWindow().setLayout(-1, -2);
            deleteAccountDialog.getWindow().setGravity(17);
            deleteAccountDialog.setCancelable(false);
            deleteAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteAccountDialog.findViewById(R.id.cancel).setOnClickListener(new UseFrameClickListener(this, 4));
            TextView login6 = deleteAccountDialog.findViewById(R.id.login);
            login6.setText(getString(R.string.delete));
            ((TextView) deleteAccountDialog.findViewById(R.id.text_des)).setText(getString(R.string.delete_account_description));
            ((LottieAnimationView) deleteAccountDialog.findViewById(R.id.lottianim)).setAnimation(R.raw.delete);
            LinearLayout login_layout3 = deleteAccountDialog.findViewById(R.id.login_lay);
            login_layout3.setOnClickListener(new ActionClickListener8(this, 2));
            TextView cancel3 = deleteAccountDialog.findViewById(R.id.cancel);
            cancel3.setOnClickListener(new ClickDispatcher3(this, 2));

            del_ac.setOnClickListener(new ClickDispatcher4(this, 2));

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    @Override
    public final void onRequestFailed() {
        // Sign-in failure only shows a toast, so the screen stays open and the user can try again.
        Toast.makeText(this, "Login Failed Please Try Again Later", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSignedIn() {

        try {
            // Finishes with RESULT_OK (-1) and log_out=false, so the calling screen gets this
            // intent back from the sign-in flow.
            Intent intent = new Intent();
            intent.putExtra("log_out", false);
            setResult(-1, intent);
            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    @Override
    public final void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);

        try {
            // PermissionHelper maps the raw result onto this listener. Grants for storage,
            // microphone and generic permissions have empty bodies here and change nothing.
            PermissionHelper.onRequestPermissionsResult(LoginActivity.this, i, permissions, grantResults, new PermissionHelper.PermissionResultListener() {
                @Override
                public void onPermissionGranted() {
                }

                @Override
                public void onReadStorageGranted() {
                }

                // Only the notification grant (request code 9) triggers any action; the other
                // results leave the switch and the stored state as they are.
                @Override
                public void onNotificationGranted() {
                    enableNotificationAlerts(LoginActivity.this);
                }

                @Override
                public void onWriteStorageGranted() {

                }

                @Override
                public void onMicrophoneGranted() {

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
