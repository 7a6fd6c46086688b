/*
 * Places a red test photo named backgroundRemovedImage.jpg in the hidden creations folder under
 * the storage path, starts AutoMainActivity, and waits until that file is in workingBitmap and on
 * the image view. It then turns picture coordinates into screen coordinates from the view's zoom
 * and translation, drags a horizontal stroke across the figure, and checks that one path was
 * recorded, undo became enabled and the shown pixel under the stroke has alpha 0.
 */
package com.velradex.backgroundchanger.eraser.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.background.MediaUtils;
import com.velradex.backgroundchanger.eraser.Poll;

/** The other-version eraser: nothing in the app starts it; it opens the last saved cut-out of the creations folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoMainActivityTest {

    @Test
    public void opensTheSavedCutOutAndABrushStrokeErasesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static storagePath field, so nothing left from an earlier test is read by the
        // next line.
        MediaUtils.storagePath = null;
        File dir = new File(MediaUtils.getStoragePath(app), "Background Changer of Photos/.Creations");
        dir.mkdirs();
        // renameTo must succeed: without the file in the folder, the activity has nothing to load
        // and the wait below fails.
        assertTrue(MediaStoreAlbums.photo("cut.png", Color.RED).renameTo(new File(dir, "backgroundRemovedImage.jpg")));

        AutoMainActivity auto = Robolectric.buildActivity(AutoMainActivity.class).setup().get();
        assertTrue(Poll.untilAdvancing(() -> auto.workingBitmap != null && auto.imageView.getDrawable() != null));
        assertEquals(dir.getPath(), new File(auto.saveDir).getPath());
        assertSame(auto.workingBitmap, ((BitmapDrawable) auto.imageView.getDrawable()).getBitmap());
        // Nothing has been drawn yet, so there is nothing to undo.
        assertFalse(auto.undoButton.isEnabled());

        // A brush stroke across the person (the brush sits offsetY above the finger).
        Poll.idleFor(50);
        // Stroke and check in the shown picture's pixels: the photo is fitted, so its person (40..80 x 40..140) scales.
        float scale = auto.workingBitmap.getWidth() / 120f;
        // zoom maps one photo unit to screen pixels: the view's own zoom times scale.
        float zoom = auto.imageView.getCurrentZoom() * scale;
        PointF shift = auto.imageView.getTransForm();
        // Screen y of picture row 90, moved down by offsetY so that the brush, drawn offsetY above
        // the finger, lands on row 90.
        float y = shift.y + 90 * zoom + auto.offsetY;
        long t = SystemClock.uptimeMillis();
        auto.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shift.x + 45 * zoom, y, 0));
        // 25 moves of one photo unit each carry the finger from x 46 to 70, inside the figure's
        // 40..80 span.
        for (int i = 1; i <= 25; i++) {
            auto.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, shift.x + (45 + i) * zoom, y, 0));
        }
        auto.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, shift.x + 70 * zoom, y, 0));
        Poll.idleFor(50);
        assertEquals(1, auto.paths.size());
        assertTrue(auto.undoButton.isEnabled());
        Bitmap shown = ((BitmapDrawable) auto.imageView.getDrawable()).getBitmap();
        // Picture point (60, 90) lies on the stroke line, so the shown bitmap must be fully
        // transparent there.
        assertEquals(0, Color.alpha(shown.getPixel((int) (60 * scale), (int) (90 * scale))));
    }
}
