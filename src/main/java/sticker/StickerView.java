/*
 * Turns touches into changes of the handling sticker's matrix and reports them through
 * GestureCallbacks. onInterceptTouchEvent claims a gesture only when the down lands on an icon or
 * a sticker. onTouchEvent then routes each action: the down picks an icon or sticker and snapshots
 * its matrix, and each move rebuilds the matrix from that snapshot plus the whole gesture so far,
 * so errors do not pile up. The up fires the callback for the mode that was entered. currentMode,
 * currentIcon, downMatrix, midPoint, oldDistance and oldRotation carry one gesture from down to
 * up.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A board of stickers laid over a picture. One sticker at a time is the handling sticker: it gets a
 * border and four corner icons (delete top-left, edit top-right, flip bottom-left, zoom/rotate
 * bottom-right). One finger drags it, two fingers or the zoom icon scale and rotate it. A locked
 * board draws its stickers but no border or icons and takes no touches (used before saving).
 * Constrained keeps each sticker's centre inside the board.
 */
public class StickerView extends FrameLayout {

    public interface GestureCallbacks {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onEditIconClicked();

        void onStickerDoubleTapped();

        void onStickerDeleted();

        void onStickerDragFinished();

        void onStickerZoomFinished();

        void onStickerFlipped();
    }

    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    public static final int MODE_ICON = 3;

    public static final int ICON_DELETE = 0;
    public static final int ICON_EDIT = 1;
    public static final int ICON_FLIP = 2;
    public static final int ICON_ZOOM = 3;

    /**
     * Compared against MotionEvent event times, in milliseconds.
     */
    public static final long DOUBLE_TAP_TIMEOUT = 300L;

    /**
     * List order is draw order: the last sticker is drawn on top and is the first one findSticker
     * finds.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    public boolean locked;
    public boolean constrained;
    public GestureCallbacks listener;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint iconMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float iconRadius;
    public final int touchSlop;

    public int currentMode = MODE_NONE;
    public int currentIcon = -1;
    /**
     * Snapshot of the sticker's matrix when a drag or zoom starts; every move starts again from
     * it.
     */
    public final Matrix downMatrix = new Matrix();
    public final Matrix moveMatrix = new Matrix();
    public float downX;
    public float downY;
    public float oldDistance;
    public float oldRotation;
    /**
     * Pivot for scaling and rotating: the two fingers' midpoint for a two-finger zoom, or the
     * sticker's mapped centre for the zoom icon.
     */
    public PointF midPoint = new PointF();
    /**
     * Becomes true once the finger goes farther than touchSlop from the down point, and stays true
     * until the next down; at the up it tells a click from a drag.
     */
    public boolean moved;
    public long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // 12 dp, so 36 px at density 3.
        iconRadius = 12.0f * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        iconPaint.setColor(Color.parseColor("#CC000000"));
        iconMarkPaint.setColor(Color.WHITE);
        iconMarkPaint.setStyle(Paint.Style.STROKE);
        iconMarkPaint.setStrokeWidth(2.0f * density);
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public StickerView setOnStickerOperationListener(GestureCallbacks listener) {
        this.listener = listener;
        return this;
    }

    // Adds the sticker centred on the board (once the board has a size) and makes it the handling
    // sticker.
    public StickerView addSticker(final Sticker sticker) {
        // A board that has not been laid out has size 0, which would make the fit scale below 0.
        // The add is therefore posted to run later on the UI thread.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerNow(sticker);
                }
            });
        } else {
            addStickerNow(sticker);
        }
        return this;
    }

    private void addStickerNow(Sticker sticker) {
        // Centre first, then shrink about the board centre. On a 1000x800 board a 2000x400 sticker
        // gets dx = -500 and dy = 200, and fit = min(1, 0.5, 2) = 0.5, so it ends up 1000 wide and
        // still centred. Stickers are never scaled up.
        float dx = (getWidth() - sticker.getWidth()) / 2.0f;
        float dy = (getHeight() - sticker.getHeight()) / 2.0f;
        sticker.matrix.postTranslate(dx, dy);
        float fit = Math.min(1.0f, Math.min(getWidth() / (float) Math.max(1, sticker.getWidth()),
                getHeight() / (float) Math.max(1, sticker.getHeight())));
        sticker.matrix.postScale(fit, fit, getWidth() / 2.0f, getHeight() / 2.0f);
        stickers.add(sticker);
        handlingSticker = sticker;
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    // Makes the sticker the handling one (after its text or size changed) and redraws.
    public void selectSticker(Sticker sticker) {
        // A null sticker, or one not on the board, leaves the selection as it was, but the board
        // still redraws.
        if (sticker != null && stickers.contains(sticker)) {
            handlingSticker = sticker;
        }
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        // Clearing the selection here hides the border and icons, and makes findIcon return -1
        // from then on.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        return removed;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // The corner order is TL, TR, BL, BR, so the four lines are the top, left, right and
        // bottom edges, even after a rotation or flip.
        if (handlingSticker != null && !locked && stickers.contains(handlingSticker)) {
            float[] c = handlingSticker.getMappedCorners();
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[0], c[1], c[4], c[5], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            drawIcon(canvas, c[0], c[1], ICON_DELETE);
            drawIcon(canvas, c[2], c[3], ICON_EDIT);
            drawIcon(canvas, c[4], c[5], ICON_FLIP);
            drawIcon(canvas, c[6], c[7], ICON_ZOOM);
        }
    }

    private void drawIcon(Canvas canvas, float x, float y, int icon) {
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        float r = iconRadius / 2.0f;
        switch (icon) {
            case ICON_DELETE:
                canvas.drawLine(x - r, y - r, x + r, y + r, iconMarkPaint);
                canvas.drawLine(x - r, y + r, x + r, y - r, iconMarkPaint);
                break;
            case ICON_EDIT:
                canvas.drawLine(x - r, y + r, x + r, y - r, iconMarkPaint);
                break;
            case ICON_FLIP:
                canvas.drawLine(x - r, y, x + r, y, iconMarkPaint);
                canvas.drawLine(x, y - r, x, y + r, iconMarkPaint);
                break;
            // The zoom icon is drawn as an inner ring.
            default:
                canvas.drawCircle(x, y, r, iconMarkPaint);
                break;
        }
    }

    private int findIcon(float x, float y) {
        if (handlingSticker == null) {
            return -1;
        }
        float[] c = handlingSticker.getMappedCorners();
        int[] icons = {ICON_DELETE, ICON_EDIT, ICON_FLIP, ICON_ZOOM};
        // The hit area is 1.5 times the drawn radius. Corners are tested in the order delete,
        // edit, flip, zoom, so on a tiny sticker with overlapping corners delete wins.
        float slop = iconRadius * 1.5f;
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - c[i * 2], y - c[i * 2 + 1]) <= slop) {
                return icons[i];
            }
        }
        return -1;
    }

    private Sticker findSticker(float x, float y) {
        // Searching from the end returns the topmost sticker under the point.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On a down that hits nothing, the gesture is left to the child views.
            return findIcon(ev.getX(), ev.getY()) >= 0 || findSticker(ev.getX(), ev.getY()) != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Snapshots the starting finger distance, angle, midpoint and matrix; later moves
                // compare against these. Without a handling sticker the mode does not change.
                if (event.getPointerCount() >= 2 && handlingSticker != null) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    midPoint = midPoint(event);
                    downMatrix.set(handlingSticker.matrix);
                    currentMode = MODE_ZOOM_WITH_TWO_FINGER;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the zoom and sets the mode to none. The finger that is
                // left then moves nothing until a new down.
                if (currentMode == MODE_ZOOM_WITH_TWO_FINGER && handlingSticker != null && listener != null) {
                    listener.onStickerZoomFinished();
                }
                currentMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentMode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        moved = false;
        currentIcon = findIcon(downX, downY);
        // Icons are tested before stickers, so a tap on an icon acts on the handling sticker even
        // if another sticker lies under it. findIcon only returns an icon when handlingSticker is
        // set, so the dereference below cannot be null.
        if (currentIcon >= 0) {
            currentMode = MODE_ICON;
            if (currentIcon == ICON_ZOOM) {
                midPoint = handlingSticker.getMappedCenter();
                oldDistance = (float) Math.hypot(downX - midPoint.x, downY - midPoint.y);
                // The angle of the line from the centre to the finger; moves rotate by how much
                // this angle changes.
                oldRotation = (float) Math.toDegrees(Math.atan2(downY - midPoint.y, downX - midPoint.x));
                downMatrix.set(handlingSticker.matrix);
            }
            return true;
        }
        Sticker touched = findSticker(downX, downY);
        if (touched == null) {
            currentMode = MODE_NONE;
            // Returning false on empty space means the rest of this gesture is not delivered here.
            return false;
        }
        handlingSticker = touched;
        // The touched sticker comes to the front.
        stickers.remove(touched);
        stickers.add(touched);
        downMatrix.set(touched.matrix);
        currentMode = MODE_DRAG;
        if (listener != null) {
            listener.onStickerTouchedDown(touched);
        }
        invalidate();
        return true;
    }

    private void handleMove(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            moved = true;
        }
        switch (currentMode) {
            case MODE_DRAG:
                moveMatrix.set(downMatrix);
                // The translation is the total offset from the down point: a down at (100,100) and
                // a move to (130,90) shifts the snapshot by (+30,-10).
                moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                handlingSticker.matrix.set(moveMatrix);
                if (constrained) {
                    constrain(handlingSticker);
                }
                break;
            case MODE_ZOOM_WITH_TWO_FINGER:
                if (event.getPointerCount() >= 2) {
                    // The max guards against a starting distance of 0. Fingers 100 px apart that
                    // move to 150 px give a scale of 1.5. The scale and the rotation use the same
                    // pivot.
                    float scale = distance(event) / Math.max(1.0f, oldDistance);
                    float angle = rotation(event) - oldRotation;
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(angle, midPoint.x, midPoint.y);
                    handlingSticker.matrix.set(moveMatrix);
                    if (constrained) {
                        constrain(handlingSticker);
                    }
                }
                break;
            case MODE_ICON:
                // A finger 50 px from the centre that moves to 100 px doubles the size, and a
                // change in its angle from 0° to 90° turns the sticker 90°. Unlike the other two
                // modes, this one does not call constrain.
                if (currentIcon == ICON_ZOOM) {
                    float newDistance = (float) Math.hypot(event.getX() - midPoint.x, event.getY() - midPoint.y);
                    float newRotation = (float) Math.toDegrees(Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x));
                    float scale = newDistance / Math.max(1.0f, oldDistance);
                    moveMatrix.set(downMatrix);
                    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
                    handlingSticker.matrix.set(moveMatrix);
                }
                break;
            default:
                break;
        }
    }

    private void onTouchUp(MotionEvent event) {
        long now = event.getEventTime();
        if (currentMode == MODE_ICON && handlingSticker != null) {
            switch (currentIcon) {
                case ICON_DELETE:
                    // remove clears handlingSticker before onStickerDeleted runs.
                    remove(handlingSticker);
                    if (listener != null) {
                        listener.onStickerDeleted();
                    }
                    break;
                case ICON_EDIT:
                    if (listener != null) {
                        listener.onEditIconClicked();
                    }
                    break;
                case ICON_FLIP:
                    PointF center = handlingSticker.getMappedCenter();
                    // Scaling x by -1 about the sticker's board-space centre mirrors it in place;
                    // the flag flips with each tap, so it records whether the count of flips is
                    // odd.
                    handlingSticker.matrix.postScale(-1.0f, 1.0f, center.x, center.y);
                    handlingSticker.flippedHorizontally = !handlingSticker.flippedHorizontally;
                    if (listener != null) {
                        listener.onStickerFlipped();
                    }
                    break;
                // Releasing the zoom icon reports zoom finished even if the finger never moved.
                default:
                    if (listener != null) {
                        listener.onStickerZoomFinished();
                    }
                    break;
            }
        } else if (currentMode == MODE_DRAG && handlingSticker != null) {
            // onStickerClicked fires on every tap. A second tap less than 300 ms after the
            // previous one also fires onStickerDoubleTapped: taps at 1000 and 1250 fire both on
            // the second. lastClickTime is updated even without a listener.
            if (!moved) {
                if (listener != null) {
                    listener.onStickerClicked(handlingSticker);
                    if (now - lastClickTime < DOUBLE_TAP_TIMEOUT) {
                        listener.onStickerDoubleTapped();
                    }
                }
                lastClickTime = now;
            } else if (listener != null) {
                listener.onStickerDragFinished();
            }
        }
        // Any up ends the gesture, so the next move does nothing without a new down.
        currentMode = MODE_NONE;
        currentIcon = -1;
        invalidate();
    }

    // Pulls the sticker back so that its centre stays on the board.
    private void constrain(Sticker sticker) {
        PointF center = sticker.getMappedCenter();
        float dx = 0;
        float dy = 0;
        // Only the centre is kept on the board, so most of a sticker can still hang off an edge.
        // On a 1000-wide board, a centre at x = -40 gives dx = 40, which puts the centre on the
        // left edge.
        if (center.x < 0) {
            dx = -center.x;
        } else if (center.x > getWidth()) {
            dx = getWidth() - center.x;
        }
        if (center.y < 0) {
            dy = -center.y;
        } else if (center.y > getHeight()) {
            dy = getHeight() - center.y;
        }
        sticker.matrix.postTranslate(dx, dy);
    }

    /**
     * Returns 0 with one pointer; the zoom paths call it only with two or more.
     */
    private static float distance(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * The angle in degrees of the line from pointer 1 to pointer 0. A change from 170 to -170
     * gives -340, which rotates the same as +20.
     */
    private static float rotation(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * With a single pointer it falls back to the event's own position.
     */
    private static PointF midPoint(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return new PointF(event.getX(), event.getY());
        }
        return new PointF((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }
}
