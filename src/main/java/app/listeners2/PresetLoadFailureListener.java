/*
 * Hides the preset fragment's progress layout when the preset query fails. It reaches the fragment
 * through the load callback, ignores the exception and changes nothing else.
 */
package app.listeners2;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

// Failure callback of the preset query started by PresetFragment.PresetLoadCallback.
public final class PresetLoadFailureListener implements OnFailureListener {
    public final PresetFragment.PresetLoadCallback fragment;

    public PresetLoadFailureListener(PresetFragment.PresetLoadCallback cb) {
        fragment = cb;
    }

    @Override
    public final void onFailure(Exception e) {
        PresetFragment outer = fragment.fragment;
        outer.progressLayout.setVisibility(View.GONE);
    }
}
