/*
 * Handles two unrelated clicks, with target and extra cast to the types the action needs. For 0,
 * target is a BlendingActivity and extra is the RecyclerView that receives a new FontAdapter. The
 * font panel is shown, the color and size panels are hidden, and the selected font index is synced
 * from the current text data. For other actions, target is a search tags adapter and extra is one
 * of its view holders; the tag at that holder's position is applied, and then the search dialog
 * closes and its query is cleared.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

// Action 0 shows the font list on the blending screen; any other action applies
// the clicked search tag in the preset fragment.
public final class PresetClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object because the two actions need different classes. The casts sit outside the
     * try, so a wrong pairing throws ClassCastException from onClick.
     */
    public final Object target;
    public final Object extra;

    public PresetClickListener(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                BlendingActivity blendingActivity = (BlendingActivity) this.target;
                RecyclerView recyclerView = (RecyclerView) this.extra;
                try {
                    blendingActivity.getApplicationContext();
                    recyclerView.setLayoutManager(new GridLayoutManagerWrapper());
                    // The new adapter is stored in fontAdapter and set on the list in one step.
                    recyclerView.setAdapter(blendingActivity.fontAdapter = blendingActivity.new FontAdapter());
                    blendingActivity.textDecorateCard.setVisibility(View.VISIBLE);
                    blendingActivity.textColorLayout.setVisibility(View.GONE);
                    blendingActivity.textSizeLayout.setVisibility(View.GONE);
                    blendingActivity.textFontLayout.setVisibility(View.VISIBLE);
                    RecyclerView.Adapter adapter = blendingActivity.fontAdapter;
                    if (adapter != null) {
                        // selectedFontIndex is copied before notifyDataSetChanged, so the rebound
                        // rows read the current font.
                        blendingActivity.selectedFontIndex = blendingActivity.currentTextData.fontIndex;
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                PresetFragment.SearchTagsAdapter searchTagsAdapter = (PresetFragment.SearchTagsAdapter) this.target;
                RecyclerView.ViewHolder searchTagViewHolder = (PresetFragment.SearchTagsAdapter.SearchTagViewHolder) this.extra;
                PresetFragment presetFragment = searchTagsAdapter.fragment;
                try {
                    // getAdapterPosition is read at click time, so the tag matches the row's
                    // current place in the adapter.
                    PresetFragment.filterByTag(presetFragment, searchTagsAdapter.tags.get(searchTagViewHolder.getAdapterPosition()));
                    // The dialog is closed and the query cleared only after filtering; if
                    // filterByTag throws, both steps are skipped.
                    presetFragment.searchDialog.dismiss();
                    presetFragment.searchEditText.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
