package app.imaging;

import android.os.Build;

/**
 * SDK-level checks that decide which storage permission and which storage route apply.
 */
public final class PermissionChecker {

    // Android 13 (API 33): READ_MEDIA_IMAGES and the runtime POST_NOTIFICATIONS permission.
    public static boolean isAndroid13OrAbove() {
        return Build.VERSION.SDK_INT >= 33;
    }

    // Android 11 (API 30): READ_EXTERNAL_STORAGE instead of WRITE, MediaStore delete requests,
    // Activity.getDisplay().
    public static boolean isAndroid11OrAbove() {
        return Build.VERSION.SDK_INT >= 30;
    }

    // Android 10 (API 29): scoped storage, MediaStore RELATIVE_PATH / IS_PENDING.
    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
