/*
 * Rebuilds the preset list from a refresh query. It clears the fragment's list, fills it with each
 * document mapped to PresetData, shuffles it and rebinds the presets adapter. An empty result
 * shows the lottie empty-state view with an empty adapter. The progress layout is hidden on every
 * path.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class PresetsRefreshListener implements OnSuccessListener {

    public final PresetFragment fragment;

    public PresetsRefreshListener(PresetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object documents) {
        QuerySnapshot querySnapshot = (QuerySnapshot) documents;
        PresetFragment fragment = this.fragment;
        ArrayList<PresetData> presets = fragment.presets;
        // Cleared before the size check, so stale presets are gone even when the refresh returns
        // nothing.
        presets.clear();
        if (querySnapshot.size() > 0) {
            try {
                Iterator<QueryDocumentSnapshot> it = querySnapshot.iterator();
                while (true) {
                    Iterator<QueryDocumentSnapshot> presetIterator = (Iterator<QueryDocumentSnapshot>) it;
                    if (!presetIterator.hasNext()) {
                        break;
                    }
                    presets.add(((QueryDocumentSnapshot) presetIterator.next()).toObject(PresetData.class));
                }
                fragment.progressLayout.setVisibility(View.GONE);
                // Order is random per refresh, so positions from the previous display do not carry
                // over.
                Collections.shuffle(presets);
                // This path, the catch and the empty branch all use presetsAdapter without a null
                // check, so the adapter must already exist when a refresh result arrives.
                PresetFragment.PresetsAdapter presetAdapter = fragment.presetsAdapter;
                presetAdapter.getClass();
                try {
                    presetAdapter.items = presets;
                    presetAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e) {
                // On an error the progress bar is hidden and the list keeps the presets read
                // before it.
                e.printStackTrace();
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.presetsAdapter.items = presets;
                fragment.presetsAdapter.notifyDataSetChanged();
            }
        } else {
            fragment.progressLayout.setVisibility(View.GONE);
            fragment.lottieView.setVisibility(View.VISIBLE);
            fragment.presetsAdapter.items = presets;
            fragment.presetsAdapter.notifyDataSetChanged();
        }
    }
}
