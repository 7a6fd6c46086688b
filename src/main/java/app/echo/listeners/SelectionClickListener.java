package app.echo.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.echo.MirrorEffectsAdapter;

/**
 * Marks the tapped mirror effect as selected, notifies the listening
 * context and refreshes the adapter.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final MirrorEffectsAdapter owner;
    public final int index;

    public SelectionClickListener(MirrorEffectsAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // owner.context must implement OnMirrorSelectedListener, or the cast below throws and
        // nothing catches it.
        owner.selectedPosition = index;
        ((MirrorEffectsAdapter.OnMirrorSelectedListener) owner.context)
                .onMirrorSelected(index);
        owner.notifyDataSetChanged();
    }
}
