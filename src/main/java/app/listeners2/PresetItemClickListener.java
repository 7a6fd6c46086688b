/*
 * Handles a tap on a preset card in the presets list. When NetworkChecker reports a connection, it
 * plays the adapter's like animation on the card and passes the position and preset to the
 * adapter's favorite controller; otherwise it only shows a "No Internet" toast.
 */
package app.listeners2;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.ads.util.NetworkChecker;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

// Click listener of a preset item: forwards the clicked preset when the
// network is available, otherwise shows a toast.
public final class PresetItemClickListener implements View.OnClickListener {
    /**
     * Adapter and holder are fixed per bound view, so the position is read at click time, not at
     * construction.
     */
    public final PresetFragment.PresetsAdapter adapter;
    public final PresetFragment.PresetsAdapter.PresetViewHolder holder;

    public PresetItemClickListener(PresetFragment.PresetsAdapter presetsAdapter,
                                   PresetFragment.PresetsAdapter.PresetViewHolder presetViewHolder) {
        adapter = presetsAdapter;
        holder = presetViewHolder;
    }

    @Override
    public final void onClick(View view) {
        PresetFragment.PresetsAdapter outer = adapter;
        PresetFragment.PresetsAdapter.PresetViewHolder h = holder;
        Context context = outer.context;
        if (NetworkChecker.isNetworkAvailable(context)) {
            try {
                // Errors in this block are caught and printed, and the tap then does nothing.
                // Examples are a holder with no adapter position (RecyclerView reports -1) or a
                // stale index.
                PresetData presetData = outer.items.get(h.getPosition());
                h.card.startAnimation(outer.likeAnim);
                // getPosition() is read again here, so the same index is used for the lookup and
                // for the like call.
                outer.favoriteController.likePreset(h.getPosition(), presetData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
