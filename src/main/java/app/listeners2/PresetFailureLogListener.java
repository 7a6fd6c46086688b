/*
 * Failure callback for the preset save in PresetSaveListener; it reads
 * PresetFragment.DEFAULT_VALUE and otherwise ignores the error.
 */
package app.listeners2;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

public final class PresetFailureLogListener implements OnFailureListener {

    @Override
    public final void onFailure(Exception it) {
        int i = PresetFragment.DEFAULT_VALUE;
    }
}
