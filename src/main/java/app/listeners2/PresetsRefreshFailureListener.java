package app.listeners2;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

/**
 * On failure only the progress bar is hidden; the list and empty view stay as they were.
 */
public final class PresetsRefreshFailureListener implements OnFailureListener {

    public final PresetFragment fragment;

    public PresetsRefreshFailureListener(PresetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
