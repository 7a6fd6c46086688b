package com.velradex.backgroundchanger.eraser.e;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.background.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void pip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File f = Images.photo(app.getFilesDir(), "cropped_image.jpg", 300, 300);
        Intent i = new Intent(app, PipEditActivity.class).putExtra("Uri", f.getAbsolutePath());
        PipEditActivity a = Robolectric.buildActivity(PipEditActivity.class, i).setup().get();
        Poll.idleFor(2000);
        System.out.println("PIP OK " + a.sourceBitmap);
    }

    @Test
    public void stickers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StickersActivity a = Robolectric.buildActivity(StickersActivity.class, new Intent(app, StickersActivity.class)).setup().get();
        Poll.idleFor(2000);
        System.out.println("STICKERS OK");
    }

    @Test
    public void collage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> list = new ArrayList<>();
        list.add(Uri.fromFile(Images.photo(app.getCacheDir(), "a.jpg", 200, 300)).toString());
        list.add(Uri.fromFile(Images.photo(app.getCacheDir(), "b.jpg", 300, 200)).toString());
        Intent i = new Intent(app, PhotoCollageEditActivity.class).putExtra("home", true)
                .putStringArrayListExtra("selected_list", list).putExtra("no_of_frames", MediaUtils.FrameMode.TWO_FRAMES);
        PhotoCollageEditActivity a = Robolectric.buildActivity(PhotoCollageEditActivity.class, i).setup().get();
        Poll.idleFor(3000); Thread.sleep(2000); Poll.idleFor(1000);
        System.out.println("COLLAGE OK");
    }
}
