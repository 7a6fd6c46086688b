/*
 * Runs the runtime-permission flow. checkPermissions picks the storage permission for the device's
 * SDK tier, stores a numeric code in the static requestCode and, if the grant is missing, calls
 * showRationaleDialog, which either asks the system directly or shows an explanation dialog first.
 * The system result returns through onRequestPermissionsResult, which uses requestCode to call the
 * matching PermissionResultListener method or, on denial, shows a toast or a dialog leading to app
 * settings. Because requestCode is shared static state, a second check before the first result
 * arrives overwrites it.
 */
package app.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.imaging.PermissionChecker;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class PermissionHelper {
    /**
     * Must hold one entry per permission of a code 34 request, in the same order, before that
     * result arrives.
     */
    public static ArrayList<PermissionType> pendingPermissions;
    public static boolean marshmallowOrAbove;
    public static String appName = "Background Changer Eraser";
    /**
     * Built once at class load from appName, so assigning appName later does not change these
     * texts.
     */
    public static String storageRationale = "To Use this feature, please allow " + appName + " to Access Storage";
    public static String notificationRationale = "To Use this feature, please allow " + appName + " to send notifications";
    /**
     * The code last chosen by checkPermissions; the code 33 result path reads it to pick the
     * listener method or message, so it must stay unchanged between a request and its result.
     */
    public static int requestCode;

    /**
     * Checks from the newest tier down: READ_MEDIA_IMAGES (code 5), READ_EXTERNAL_STORAGE (code
     * 1), then WRITE_EXTERNAL_STORAGE (code 0) from API 23. A missing grant stores the code and
     * hands off to showRationaleDialog without calling the callback; the grant then arrives
     * through onRequestPermissionsResult. When the chosen permission is held, or SDK_INT is below
     * 23 and neither checker call is true, onGranted runs at once.
     */
    public static void checkPermissions(Activity activity, GrantedCallback callback) {
        marshmallowOrAbove = Build.VERSION.SDK_INT >= 23;
        if (PermissionChecker.isAndroid13OrAbove()) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED) {
                requestCode = 5;
                showRationaleDialog(activity, 5, storageRationale);
                return;
            }
        } else if (PermissionChecker.isAndroid11OrAbove()) {
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                requestCode = 1;
                showRationaleDialog(activity, 1, storageRationale);
                return;
            }
        } else if (marshmallowOrAbove && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestCode = 0;
            showRationaleDialog(activity, 0, storageRationale);
            return;
        }
        callback.onGranted();
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCodeRes, String[] permissions, int[] grantResults, PermissionResultListener listener) {
        String message;
        // An empty result array, as for an interrupted request, reports nothing.
        if (grantResults.length == 0) return;
        // Code 34 is a multi-permission request: each granted entry calls onPermissionGranted, so
        // two granted permissions give two calls.
        if (requestCodeRes == 34) {
            try {
                for (int index = 0; index < permissions.length; index++) {
                    PermissionType permissionType = pendingPermissions.get(index);
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        listener.onPermissionGranted();
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Reached when pendingPermissions has fewer entries than permissions; entries
                // before that index were already reported. For one to three results the fallback
                // looks only at grantResults[0] and, if granted, calls onPermissionGranted once
                // more; four or more results return with no call.
                e.printStackTrace();
                if (grantResults.length == 1) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
                    if (!PermissionChecker.isAndroid13OrAbove()) {
                        PermissionChecker.isAndroid11OrAbove();
                    }
                } else if (grantResults.length == 2) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
                    if (!PermissionChecker.isAndroid13OrAbove()) {
                        PermissionChecker.isAndroid11OrAbove();
                    }
                } else if (grantResults.length == 3) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
                    if (!PermissionChecker.isAndroid13OrAbove()) {
                        PermissionChecker.isAndroid11OrAbove();
                    }
                } else {
                    return;
                }
                listener.onPermissionGranted();
            }
        } else if (requestCodeRes == 33) {
            int result = grantResults[0];
            if (result == PackageManager.PERMISSION_GRANTED) {
                int code = requestCode;
                // Codes 1 and 5 both map to read permissions in showRationaleDialog, so they share
                // onReadStorageGranted; an unrecognised code calls nothing.
                if (code == 1 || code == 5) {
                    listener.onReadStorageGranted();
                } else {
                    if (code == 0) {
                        listener.onWriteStorageGranted();
                    } else if (code == 9) {
                        listener.onNotificationGranted();
                    } else if (code == 6) {
                        listener.onMicrophoneGranted();
                    }
                }
            } else if (result == PackageManager.PERMISSION_DENIED) {
                // True means the user refused but may still be asked, so a toast is enough; false
                // after a denial means the system will not prompt again, so the user is sent to
                // settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    int code = requestCode;
                    // Example: requestCode 6 selects the microphone text; a code outside 0, 1, 5,
                    // 6 and 9 yields null and no toast.
                    message = (code == 0 || code == 1 || code == 5) ? "Sorry..please allow" + " storage permission in app settings" : code == 6 ? "Sorry.. Phone micro phone can not be Accessed, please allow Phone micro phone permission in app settings" : (code == 9) ? "please allow to send notifications in app settings" : null;
                    if (message != null) {
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                int code = requestCode;
                message = code == 0 ? "You need to allow Access to Storage to use this feature" : (code == 1 || code == 5) ? "You need to allow Access to Storage to use this feature in this App" : code == 6 ? "You need to allow Access to Phone Micro Phone to use this feature " : code == 9 ? "You need to allow to send notification to use this feature" : null;
                if (message != null) {
                    showSettingsDialog(activity, message);
                }
            }
        }
    }

    /**
     * Maps req to a permission and a toast text; any other req keeps READ_EXTERNAL_STORAGE with an
     * empty text. It does not set requestCode, so callers set it first, as checkPermissions does.
     */
    public static void showRationaleDialog(Context context, final int req, String message) {
        final Activity activity = (Activity) context;
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        final String rationale;
        if (req == 0) {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            rationale = "Sorry..please allow" + " storage permission in app settings";
        } else if (req == 1) {
            permission = "android.permission.READ_EXTERNAL_STORAGE";
            rationale = "Sorry..please allow" + " storage permission in app settings";
        } else if (req == 5) {
            permission = "android.permission.READ_MEDIA_IMAGES";
            rationale = "Sorry..please allow" + " storage permission in app settings";
        } else if (req == 6) {
            permission = "android.permission.RECORD_AUDIO";
            rationale = "Sorry.. Phone micro phone can not be Accessed, please allow Phone micro phone permission in app settings";
        } else if (req == 9) {
            permission = "android.permission.POST_NOTIFICATIONS";
            rationale = "please allow to send notifications in app settings";
        } else {
            rationale = "";
        }
        // False on a first request or after a permanent denial, so the system prompt is tried
        // directly with code 33; the custom dialog is built only when an explanation is due.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            final String finalPermission = permission;
            ActivityCompat.requestPermissions(activity, new String[]{finalPermission}, 33);
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The dialog is built in code: a padded white column holding the message and a row of two
        // buttons; padding and margins are raw pixels, not dp.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout linearLayout2 = new LinearLayout(activity);
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setBackgroundColor(Color.WHITE);
        linearLayout2.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams linearLayoutLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutLayout.setMargins(0, 20, 0, 10);
        TextView title = new TextView(activity);
        title.setLayoutParams(linearLayoutLayout);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        linearLayout2.addView(title);
        LinearLayout linearLayout3 = new LinearLayout(activity);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout3.setBackgroundColor(Color.WHITE);
        // A weight sum of 2, with each button at width 0 and weight 1, gives each button half the
        // row.
        linearLayout3.setWeightSum(((float) 2));
        LinearLayout.LayoutParams linearLayoutLayout2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutLayout2.setMargins(0, 30, 0, 30);
        linearLayout3.setLayoutParams(linearLayoutLayout2);
        TextView positiveButton = new TextView(activity);
        positiveButton.setText("Not Now");
        positiveButton.setTextSize(20);
        positiveButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        positiveButton.setTextColor(Color.parseColor("#009688"));
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout3.addView(positiveButton);
        TextView negativeButton = new TextView(activity);
        negativeButton.setText("Continue");
        negativeButton.setTextSize(20);
        negativeButton.setTypeface(Typeface.DEFAULT_BOLD);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setTextColor(Color.parseColor("#009688"));
        negativeButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        linearLayout3.addView(negativeButton);
        linearLayout2.addView(linearLayout3);
        dialog.setContentView(linearLayout2);
        title.setText(message);
        // Not Now dismisses and toasts the req-specific text; no request is made, so no result
        // callback follows.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String str = rationale;
                Activity activity2 = activity;
                Toast.makeText(activity2, str, Toast.LENGTH_SHORT).show();
            }
        });
        final String finalPermission1 = permission;
        // Continue dismisses and re-requests the same permission after a short delay with code 33.
        negativeButton.setOnClickListener(new DismissAndRetryListener(dialog, activity, finalPermission1));
        dialog.show();
    }

    /**
     * OK opens this app's system details page, built from getPackageName(); Cancel only closes the
     * alert.
     */
    public static void showSettingsDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setTitle(appName);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity act = activity;
                if (act != null) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + act.getPackageName()));
                    // These flags keep the settings screen out of the app's back stack and the
                    // recents list once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    act.startActivity(intent);
                    Toast.makeText(act, "Click on Permissions", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Element type of pendingPermissions, one value per requested permission.
     */
    public enum PermissionType {
        READ,
        READ_13,
        WRITE,
        NOTIFICATION
    }

    /**
     * Called by checkPermissions only when no request is needed.
     */
    public interface GrantedCallback {
        void onGranted();
    }

    /**
     * onPermissionGranted serves code 34 results; the other methods serve code 33, chosen by
     * requestCode.
     */
    public interface PermissionResultListener {
        void onPermissionGranted();

        void onReadStorageGranted();

        void onWriteStorageGranted();

        void onNotificationGranted();

        void onMicrophoneGranted();
    }
}
