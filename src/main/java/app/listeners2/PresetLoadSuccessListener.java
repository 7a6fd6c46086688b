/*
 * Fills PresetFragment from a Firestore query result. Each document becomes a PresetData that is
 * appended to the fragment's presets list. Its tag is added to the tags list only if it is not
 * already there. The presets adapter and both tag adapters are then pointed at those same shared
 * lists and refreshed.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.util.Collections;
import java.util.Iterator;


// Success callback of the preset query started by PresetFragment.PresetLoadCallback.
public final class PresetLoadSuccessListener implements OnSuccessListener {
    public final PresetFragment.PresetLoadCallback host;

    public PresetLoadSuccessListener(PresetFragment.PresetLoadCallback callback) {
        host = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) result;
        PresetFragment outer = host.fragment;
        // For an empty result, the loaders are hidden and the Lottie view is shown as an empty
        // state. In every case the tags layout ends up visible.
        if (documentSnapshots.size() > 0) {
            try {
                Iterator<QueryDocumentSnapshot> it = documentSnapshots.iterator();
                while (it.hasNext()) {
                    PresetData presetData = it.next().toObject(PresetData.class);
                    outer.presets.add(presetData);
                    // The contains check keeps tags unique by equals(): three presets tagged
                    // "Nature", "Nature", "City" give tags ["Nature", "City"].
                    if (!outer.tags.contains(presetData.getTag())) {
                        outer.tags.add(presetData.getTag());
                    }
                }

                outer.progressLayout.setVisibility(View.GONE);
                outer.lottieView.setVisibility(View.GONE);

                // The shuffle runs in place after all presets are added. Because the adapter gets
                // the same list object, the displayed order is random on each load.
                Collections.shuffle(outer.presets);
                // Each adapter update has its own try, so a failure in the presets adapter still
                // lets the tag adapters refresh. The search adapter has no inner try, so a failure
                // there falls to the outer catch.
                try {
                    outer.presetsAdapter.items = outer.presets;
                    outer.presetsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    outer.tagsAdapter.tags = outer.tags;
                    outer.tagsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                outer.searchTagsAdapter.tags = outer.tags;
                outer.searchTagsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                outer.progressLayout.setVisibility(View.GONE);
            }
        } else {
            outer.progressLayout.setVisibility(View.GONE);
            outer.lottieView.setVisibility(View.VISIBLE);
        }
        outer.tagsLayout.setVisibility(View.VISIBLE);
    }
}
