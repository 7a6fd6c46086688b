/*
 * Handles touches on AutoMainActivity's picture according to activity.toolMode. In modes 1 and 2,
 * a press starts a Path in bitmap coordinates, each move goes to onTouchMove and refreshes the
 * brush preview, and lift or cancel ends the stroke and records history only if touchedInside was
 * set. In modes 3 and 4 only the lift acts: mode 3 calls startStroke and mode 4 calls
 * fillRegionAt. Any other mode consumes touches without acting.
 */
package app.listeners;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;

/**
 * App touch listener that. Kind 2 is AutoMainActivity's picture: in
 * erase (1) and restore (2) mode a finger stroke, drawn offsetY above the finger, becomes a
 * history entry; in the fill modes (3, 4) a tap clears the similar colour around the touched
 * pixel.
 */
public final class AutoEraseTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public AutoEraseTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        AutoMainActivity activity = (AutoMainActivity) target;
        // Returns false without a bitmap, so the gesture is left to other handlers.
        if (activity.workingBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        try {
            if (activity.toolMode == 1 || activity.toolMode == 2) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Clears per-stroke state so flags from the previous stroke cannot make
                        // this one count as touching the picture.
                        activity.touchCount = 0;
                        activity.touchedInside = false;
                        activity.isDrawing = true;
                        float zoom = activity.imageView.getCurrentZoom();
                        PointF offset = activity.imageView.getTransForm();
                        // Divides by the zoom so the brush covers the same screen size at any
                        // zoom: brushSize 40 at zoom 2 gives a 20-pixel stroke on the bitmap.
                        activity.strokeWidth = (int) (activity.brushSize / zoom);
                        activity.currentPath = new Path();
                        // Maps screen to bitmap coordinates by removing the pan and the offsetY
                        // lift, then dividing by zoom: x 300, offset.x 100 and zoom 2 give 100.
                        activity.currentPath.moveTo((x - offset.x) / zoom, (y - activity.offsetY - offset.y) / zoom);
                        activity.updateBrushView(x, y);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE:
                        activity.onTouchMove(activity.workingBitmap, x, y);
                        activity.drawBrushPreview();
                        activity.updateBrushView(x, y);
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        activity.isDrawing = false;
                        // Only a stroke that touched the picture becomes history; a new action
                        // drops what could be redone.
                        if (activity.touchedInside) {
                            if (activity.redoPaths.size() > 0) {
                                activity.clearRedo();
                            }
                            activity.pushHistory();
                        }
                        return true;
                    default:
                        // Other actions, such as extra pointers, are consumed so the stroke's
                        // gesture stays with this view.
                        return true;
                }
            }
            if ((activity.toolMode == 3 || activity.toolMode == 4) && event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (activity.toolMode == 3) {
                    activity.startStroke(x, y);
                } else {
                    activity.fillRegionAt(x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Consumed even after a logged exception, so a failed step does not pass the gesture on.
        return true;
    }
}
