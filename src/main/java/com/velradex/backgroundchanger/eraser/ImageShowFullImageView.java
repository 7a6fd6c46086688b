/*
 * Pager page that shows one saved image: onCreateView reads the "media_object" parcelable from the
 * arguments, parses its path string as a URI and sets it on the TouchImageView.
 */
package com.velradex.backgroundchanger.eraser;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velradex.backgroundchanger.eraser.media.Media;

public class ImageShowFullImageView extends Fragment {

    /**
     * Stays null without arguments or before onCreateView, which is why ImageFullscreenFragment
     * checks it.
     */
    public TouchImageView imageView;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_show_fragment, null);

        Bundle arguments = getArguments();
        if (arguments != null) {
            Media media = arguments.getParcelable("media_object");
            imageView = view.findViewById(R.id.preview_image_dialog);
            Uri uri = Uri.parse(media.path);
            imageView.setImageURI(uri);
        }
        return view;
    }

}
