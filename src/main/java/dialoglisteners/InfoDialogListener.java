package dialoglisteners;

import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

import observers.Observer;

/**
 * The Presets tab's login prompt (InfoDialog): its confirm button hands over to the host's
 * sign-in flow.
 */
public final class InfoDialogListener implements Observer {
    public final PresetFragment fragment;

    public InfoDialogListener(PresetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        try {
            ((Launcher) fragment.requireActivity()).onAuthRequired();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
