/*
 * Opens the share screen on a freshly written picture, taps its expand button and checks that an
 * ImageFullscreenFragment shows that picture. A later tap on the fragment's close button must
 * remove it. startShare saves a 64 x 48 PNG in the app's files directory and passes it to
 * ShareActivity as a Media extra under "media_object". InfoDialogTest reuses startShare. viewer()
 * finds the fragment by scanning the activity's fragment manager, and a null result means the
 * fragment is no longer attached.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velradex.backgroundchanger.eraser.ImageFullscreenFragment;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import com.velradex.backgroundchanger.eraser.Poll;

/** The share screen's expand button opens the saved picture full screen; the close button leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ImageFullscreenFragmentTest {

    /**
     * Package-private and static so that InfoDialogTest can start the same share screen.
     */
    static ShareActivity startShare(Application app) throws Exception {
        File saved = new File(app.getFilesDir(), "saved.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A solid opaque fill gives the PNG real pixel content to load.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media media = new Media();
        // The path is stored as a file URI string, and the test parses it back to compare with the
        // fragment's uri.
        media.path = Uri.fromFile(saved).toString();
        media.name = saved.getName();
        media.timestamp = 1L;
        Intent intent = new Intent(app, ShareActivity.class).putExtra("media_object", media);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Poll.idleFor(10);
        return share;
    }

    private static ImageFullscreenFragment viewer(ShareActivity share) {
        for (Fragment fragment : share.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageFullscreenFragment) {
                return (ImageFullscreenFragment) fragment;
            }
        }
        // Null when no viewer is attached. That is both the state before expand and the expected
        // state after close.
        return null;
    }

    @Test
    public void expandShowsSavedPictureFullScreenAndCloseLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareActivity share = startShare(app);
        share.findViewById(R.id.expand_layout).performClick();
        Poll.idleFor(100);

        ImageFullscreenFragment viewer = viewer(share);
        assertNotNull(viewer);
        assertEquals(Uri.parse(share.media.path), viewer.uri);
        View root = viewer.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.preview_image_dialog).getVisibility());
        // A visible image with the progress bar gone shows that the picture finished loading.
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());

        root.findViewById(R.id.bt_close).performClick();
        Poll.idleFor(100);
        // After close, the fragment manager no longer holds a viewer.
        assertNull(viewer(share));
    }
}
