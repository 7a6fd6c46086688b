/*
 * Applies a chosen font to the text sticker being edited, on either the blending screen (opcode 2)
 * or the filters screen (any other opcode). The payload is that screen's font adapter, whose outer
 * field leads to the activity, and extra is the Typeface to apply. Both branches use the same
 * order: record the selected font index, set the typeface, resize the sticker to the preview text,
 * refresh it, then invalidate the sticker view so it redraws.
 */
package app.grpc;

import android.graphics.Typeface;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;


/**
 * Picks one action by opcode. Payload and extra must match that opcode's casts. Any opcode other
 * than 2 runs the FiltersActivity branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int opcode;
    public final Object payload;
    public final Object extra;

    public DispatchRunnable(int opcode, Object payload, Object extra) {
        this.opcode = opcode;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int id = this.opcode;
        Object style_id = this.extra;
        Object paths = this.payload;
        switch (id) {
            case 2:
                BlendingActivity.FontAdapter fontAdapter = (BlendingActivity.FontAdapter) paths;
                Typeface typeface = (Typeface) style_id;
                BlendingActivity blendingActivity = fontAdapter.outer;
                try {
                    blendingActivity.currentTextData.fontIndex = blendingActivity.selectedFontIndex;
                    blendingActivity.currentTextSticker.setTypeface(typeface);
                    // Width is the preview's measured width plus a twentieth of the screen width.
                    // For example, a 400 px preview on a 1080 px screen gives 400 + 54 = 454.
                    // Height is the preview's measured height, and both measured values are 0 if
                    // the preview has not been measured yet.
                    blendingActivity.currentTextSticker.setSize(blendingActivity.previewTextView.getMeasuredWidth()
                            + (blendingActivity.getResources().getDisplayMetrics().widthPixels / 20),
                            blendingActivity.previewTextView.getMeasuredHeight());

                    // refresh() follows the typeface and size changes, and invalidate() follows
                    // refresh(), so the redraw shows the new font.
                    blendingActivity.currentTextSticker.refresh();
                    blendingActivity.stickerView.invalidate();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                FiltersActivity.FontAdapter fontAdapter2 = (FiltersActivity.FontAdapter) paths;
                Typeface typeface2 = (Typeface) style_id;
                FiltersActivity filtersActivity = fontAdapter2.outer;
                filtersActivity.shadowSettings.fontIndex   = filtersActivity.fontIndex;
                filtersActivity.textSticker.setTypeface(typeface2);
                filtersActivity.textSticker.setSize(filtersActivity.previewText.getMeasuredWidth()
                                + (filtersActivity.getResources().getDisplayMetrics().widthPixels / 20),
                        filtersActivity.previewText.getMeasuredHeight());
                filtersActivity.textSticker.refresh();
                filtersActivity.stickerView.invalidate();
                return;
        }
    }
}
