/*
 * Opens FiltersActivity's filter panel and hides the tool scroll and the done and cancel buttons,
 * whatever kind is. Any exception thrown along the way is only logged.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

/**
 * kind 2: FiltersActivity's "Filters" tool opens the filter panel over the tool strip; back
 * (onBackPressed) closes it again.
 */
public final class FiltersTabClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FiltersTabClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FiltersActivity activity = (FiltersActivity) target;
        try {
            activity.filtersLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the hidden views, so the layout around
            // the panel does not shift.
            activity.filtersScroll.setVisibility(View.INVISIBLE);
            activity.doneButton.setVisibility(View.INVISIBLE);
            activity.cancelButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
