/*
 * Tests the manual eraser. open() hands a 200x300 blue bitmap over through the static
 * pendingBitmap with its size in extras, then waits until the DrawView has its working bitmap, a
 * laid-out size and a fitted matrix. stroke() sends a down, one move and an up; alphaAt() maps a
 * view point back to a bitmap pixel through toBitmap and reads its alpha. The tests cover erasing
 * with undo and redo, saving on done at the handed-over size, how the sliders set brush size,
 * feather and offsets, zoom mode keeping the brush from erasing, and cancel.
 */
package com.velradex.backgroundchanger.eraser.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.view.DrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import com.velradex.backgroundchanger.eraser.Poll;

/** The manual eraser MainActivity opens (request 100) with its cut-out in EraseActivity.pendingBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraseActivityTest {

    /**
     * Set afresh before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** What app.listeners.EraseClickListener builds for a 200x300 blue cut-out; waits until the picture is on the draw view. */
    private EraseActivity open() throws Exception {
        Bitmap cut = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.BLUE);
        // The bitmap travels through a static field, not the intent, so it must be set before the
        // activity is built.
        EraseActivity.pendingBitmap = cut;
        Intent intent = new Intent(app, EraseActivity.class).putExtra("bb_width", 200).putExtra("bb_height", 300);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, intent).setup().get();
        // A non-identity bitmapMatrix shows the picture has been fitted to the laid-out view;
        // view-to-bitmap mapping in the tests is only right after this.
        assertTrue(Poll.untilAdvancing(() -> erase.drawView.workingBitmap != null && erase.drawView.getWidth() > 0
                && !erase.drawView.bitmapMatrix.isIdentity()));
        return erase;
    }

    /**
     * A horizontal stroke from (x, y) to (x + dx, y); dx 0 gives a single dab where the brush
     * lands.
     */
    private static void stroke(DrawView view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private static int alphaAt(DrawView view, float x, float y) {
        // toBitmap undoes the view's fitting matrix; the result is truncated to integer pixel
        // indices.
        float[] p = view.toBitmap(x, y);
        return Color.alpha(view.workingBitmap.getPixel((int) p[0], (int) p[1]));
    }

    @Test
    public void strokeErasesUndoRedoAndDoneReturnsTheErasedFile() throws Exception {
        EraseActivity erase = open();
        DrawView view = erase.drawView;
        // The picture is fitted to the 200x300 size asked for.
        assertEquals(200f / 300f, view.getWidth() / (float) view.getHeight(), 0.02f);
        View undo = erase.findViewById(R.id.undo);
        View redo = erase.findViewById(R.id.redo);
        assertFalse(undo.isEnabled());
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;

        // A 20 px stroke through the middle of the view, from cx - 10 to cx + 10.
        stroke(view, cx - 10, cy, 20);
        assertEquals(0, alphaAt(view, cx, cy));
        // A corner pixel far from the brush keeps its full alpha.
        assertEquals(255, alphaAt(view, 2, 2));
        assertTrue(undo.isEnabled());

        undo.performClick();
        assertEquals(255, alphaAt(view, cx, cy));
        assertTrue(redo.isEnabled());
        // Undoing the only stroke leaves nothing more to undo.
        assertFalse(undo.isEnabled());

        redo.performClick();
        assertEquals(0, alphaAt(view, cx, cy));
        assertFalse(redo.isEnabled());

        erase.findViewById(R.id.done).performClick();
        // Done saves before finishing, so the test waits for finish rather than checking at once.
        assertTrue(Poll.untilAdvancing(erase::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        File file = new File(shadowOf(erase).getResultIntent().getStringExtra("erase_path"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Back at the size handed over, whatever the view's fitted size.
        assertNotEquals(200, view.getWidth());
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // (100, 150) is the middle of the 200x300 picture, where the stroke went; the corner keeps
        // the original blue.
        assertEquals(0, Color.alpha(saved.getPixel(100, 150)));
        assertEquals(Color.BLUE, saved.getPixel(2, 2));
    }

    @Test
    public void slidersSetTheBrushAndZoomModeStopsErasing() throws Exception {
        EraseActivity erase = open();
        DrawView view = erase.drawView;
        ((Slider) erase.findViewById(R.id.strokeBar1)).setValue(20);
        // Slider value 20 gives a stroke width of 22, not the raw slider value.
        assertEquals(22, view.strokeWidth);
        ((Slider) erase.findViewById(R.id.feather_seekbar)).setValue(8);
        // Feather slider value 8 gives a feather of 4, half the slider value at this point.
        assertEquals(4, view.featherProgress);
        // The X offset slider at 50 puts the brush 50 px right of the finger.
        ((Slider) erase.findViewById(R.id.offset_seekbarX)).setValue(50);
        assertEquals(50, view.xOffset);
        // The Y offset slider at 38 puts it 2 px below.
        ((Slider) erase.findViewById(R.id.offset_seekbarY)).setValue(38);
        // Value 38 gives a y offset of 2, a shift of 36 from the slider value at this point.
        assertEquals(2, view.yOffset);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // The finger at cx - 50 with xOffset 50 puts the brush at cx, so the centre is erased
        // while the finger's own spot keeps its alpha; the 2 px y offset stays inside the brush.
        stroke(view, cx - 50, cy, 0);
        assertEquals(0, alphaAt(view, cx, cy));
        assertEquals(255, alphaAt(view, cx - 50, cy));

        // Zoom mode: the canvas pans and zooms, the brush does nothing and the sliders hide.
        erase.findViewById(R.id.zoom_layout).performClick();
        assertEquals(DrawView.DrawAction.ZOOM, view.action);
        assertEquals(View.INVISIBLE, erase.seekbarLayout.getVisibility());
        assertTrue(erase.gestureLayout.getController().getSettings().isZoomEnabled());
        // The same dab 60 px lower: in zoom mode it must leave the picture whole and add no
        // stroke, so the list still holds only the first one.
        stroke(view, cx - 50, cy + 60, 0);
        assertEquals(255, alphaAt(view, cx, cy + 60));
        assertEquals(1, view.strokes.size());
        // Back to the brush.
        erase.findViewById(R.id.clear_layout).performClick();
        assertEquals(DrawView.DrawAction.MANUAL_CLEAR, view.action);
        assertFalse(erase.gestureLayout.getController().getSettings().isZoomEnabled());
        // The same dab now erases, so the brush is live again after leaving zoom mode.
        stroke(view, cx - 50, cy + 60, 0);
        assertEquals(0, alphaAt(view, cx, cy + 60));
    }

    @Test
    public void cancelClosesWithoutAResult() throws Exception {
        EraseActivity erase = open();
        // Cancel finishes at once with no result set, which the shadow reports as RESULT_CANCELED.
        erase.findViewById(R.id.cancel).performClick();
        assertTrue(erase.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(erase).getResultCode());
    }
}
