/*
 * Handles clicks on rows of two lists, chosen by type. Type 0 is a likes row: a Photo item goes to
 * EffectProcessor, and any other item, taken as PresetData, goes to FrameDownloader with the
 * activity's predefined frames path. Any other type favourites a preset row, with a short
 * animation. Both branches need a network connection and otherwise show "No Internet".
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.NetworkChecker;
import app.background.EffectProcessor;
import app.background.FrameDownloader;

import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Must match the classes of adapter and holder, since each branch casts both without checking.
     */
    public final int type;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;

    public ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView.ViewHolder holder = this.holder;
        RecyclerView.Adapter adapter = this.adapter;
        switch (type) {
            case 0: {
                LikesActivity.LikesAdapter likesAdapter = (LikesActivity.LikesAdapter) adapter;
                LikesActivity.LikesAdapter.LikesViewHolder likesHolder = ((LikesActivity.LikesAdapter.LikesViewHolder) holder);
                Context context = likesAdapter.context;
                if (NetworkChecker.isNetworkAvailable(context)) {
                    try {
                        // The position is read at click time, so moved rows resolve correctly.
                        // During a layout change it can be NO_POSITION (−1), which makes the list
                        // lookup throw, and the catch below absorbs that.
                        int adapterPosition = likesHolder.getAdapterPosition();
                        Object object = likesAdapter.items.get(adapterPosition);
                        if (object instanceof Photo) {
                            // The new object isn't kept here, so any work it does starts from its
                            // constructor.
                            new EffectProcessor(context, ((Photo) object));
                        } else {
                            // Any item that isn't a Photo is cast to PresetData. A different type
                            // throws ClassCastException, which is caught.
                            new FrameDownloader(context, ((PresetData) object), likesAdapter.activity.predefinedFramesPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            default: {
                PresetFragment.PresetsAdapter presetsAdapter = (PresetFragment.PresetsAdapter) adapter;
                PresetFragment.PresetsAdapter.PresetViewHolder presetHolder = (PresetFragment.PresetsAdapter.PresetViewHolder) holder;
                Context context = presetsAdapter.context;
                if (NetworkChecker.isNetworkAvailable(context)) {
                    try {
                        int adapterPosition = presetHolder.getAdapterPosition();
                        PresetData data = presetsAdapter.items.get(adapterPosition);
                        presetHolder.favoriteIcon.startAnimation(presetsAdapter.favAnim);
                        // The position is read a second time for the controller rather than
                        // reusing adapterPosition.
                        presetsAdapter.favoriteController.favoritePreset(presetHolder.getAdapterPosition(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
