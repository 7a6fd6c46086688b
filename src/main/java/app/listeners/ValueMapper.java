/*
 * Serves three roles chosen by mode and host. As an RxJava Function, mode 0 decodes
 * BlendingActivity's imageUri into an upright Bitmap. Any other mode fills StickersActivity's pack
 * list and returns an empty string. As a PermissionHelper.GrantedCallback, onGranted opens
 * LoginActivity from a Launcher host. The decode path changes the static BitmapUtils.MAX_DIMENSION
 * and resets it to 800 after decoding.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.background.PresetRecord;
import app.base.BaseActivity;
import io.reactivex.rxjava3.functions.Function;
import app.imaging.BitmapUtils;
import app.permission.PermissionHelper;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;

import java.util.ArrayList;

/**
 * Mapper and permission callback shared by several activities; {@code mode} selects the behaviour.
 */
public final class ValueMapper implements Function, PermissionHelper.GrantedCallback {

    public final int mode; public final BaseActivity host;

    public ValueMapper(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public Object apply(Object obj) {
        switch (mode) {
            case 0: {
                BlendingActivity activity = (BlendingActivity) host;
                String input = (String) obj;
                activity.getClass();
                Bitmap bitmap = null;

                try {
                    try {
                        // decodeUri is bounded by the static MAX_DIMENSION. After an
                        // OutOfMemoryError that bound drops to 400 and decoding is retried once.
                        bitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), activity.imageUri);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // retry with a smaller decode size
                        BitmapUtils.MAX_DIMENSION = 400;

                        try {
                            bitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), activity.imageUri);
                        } catch (OutOfMemoryError e1) {
                            // If the retry also runs out of memory, bitmap stays null and the
                            // bound goes back to 800.
                            BitmapUtils.MAX_DIMENSION = 800;
                            e1.printStackTrace();
                        }
                    }

                    // The bound is reset here because it is static and read by every decodeUri
                    // call. Left at 400, it would shrink later decodes.
                    BitmapUtils.MAX_DIMENSION = 800;
                    int angle;
                    Matrix matrix;
                    if (bitmap != null) {
                        // Only rotations of 90, 180 or 270 degrees are applied. 0 or any other
                        // value keeps the bitmap as decoded.
                        angle = BitmapUtils.getRotation(activity.getApplicationContext(), activity.imageUri);
                        if (angle == 270 || angle == 180 || angle == 90) {
                            matrix = new Matrix();
                            matrix.setRotate((float) angle);

                            try {
                                // The rotated copy is built with filtering. For 90 or 270 degrees,
                                // a 3000x2000 source becomes 2000x3000.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            } catch (OutOfMemoryError e2) {
                                e2.printStackTrace();

                                try {
                                    // After a second out-of-memory the matrix also scales by half,
                                    // so that 3000x2000 source rotated by 90 comes out 1000x1500.
                                    // If this fails too, the unrotated bitmap is returned.
                                    matrix.postScale(0.5f, 0.5f);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                } catch (OutOfMemoryError e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // bitmap is null when both decodes failed.
                return bitmap;
            }
            default: {
                StickersActivity activity = (StickersActivity) host;
                String input = (String) obj;
                String[] packIds = activity.packIds;

                try {
                    // stickerFolderNames is read after loadStickerFolders runs. When it is
                    // non-empty, each asset folder in stickerFolders is matched against it;
                    // otherwise packs are built from the built-in arrays.
                    activity.loadStickerFolders();

                    try {
                        ArrayList<String> localFolders = activity.stickerFolderNames;
                        if (localFolders.size() > 0) {
                            boolean isLocal = false;
                            String[] assetFolders = activity.stickerFolders;
                            int folderCount = assetFolders.length;

                            for (int i = 0; i < folderCount; ++i) {
                                String assetFolder = assetFolders[i];
                                isLocal = false;

                                // The inner search stops at the first equal name. The matched name
                                // equals assetFolder, so each asset folder leads to one
                                // addPacksForFolder call with that name, whether matched or not.
                                for (int j = 0; j < localFolders.size(); ++j) {
                                    String localFolder = localFolders.get(j);
                                    if (assetFolder.equals(localFolder)) {
                                        activity.addPacksForFolder(localFolders.get(j));
                                        isLocal = true;
                                        break;
                                    }
                                }

                                if (!isLocal) {
                                    activity.addPacksForFolder(assetFolder);
                                }
                            }
                        } else {
                            // packIds, packIcons and packTitles are read by the same index m, so
                            // the other two arrays need at least as many entries as packIds.
                            for (int m = 0; m < packIds.length; ++m) {
                                PresetRecord presetPack = new PresetRecord();

                                try {
                                    // A missing icon is only logged and leaves number unset. A
                                    // short packTitles throws to the outer catch instead and ends
                                    // the loop.
                                    presetPack.number = activity.packIcons[m];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                presetPack.label = packIds[m];
                                presetPack.tag = activity.packTitles[m];
                                activity.packs.add(presetPack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The returned value carries no data; the result of this mode is what was appended
                // to activity.packs.
                return "";
            }
        }
    }

    @Override
    public void onGranted() {
        // Called as the GrantedCallback, so host must be a Launcher. The login screen returns
        // under request code 143.
        Launcher activity = (Launcher) host;
        activity.getClass();
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), LoginActivity.class), 143);
    }
}
