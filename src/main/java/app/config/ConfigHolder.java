package app.config;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The picker's image engine: one shared instance, created on the first permission grant, that
 * loads album covers and photo thumbnails into the picker's cells through Glide.
 */
public final class ConfigHolder {
    public static volatile ConfigHolder instance;

    /**
     * Loads a centre-cropped thumbnail of the given MediaStore uri into the view.
     */
    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        try {
            Glide.with(context).load(uri).centerCrop().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
