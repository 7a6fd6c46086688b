package app.background;

import android.content.Intent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

/**
 * Switch click listener. Kind 6 is MainActivity's change-background button in upload mode: the
 * photo picker opens for a result, and the picked image (request code 101, extra "path") becomes
 * the background in onActivityResult, as with the gallery tile of the colour tab.
 */
public final class ChangeBgClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public ChangeBgClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                MainActivity activity = (MainActivity) host;
                try {
                    Intent intent = new Intent(activity.getApplicationContext(), PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    activity.startActivityForResult(intent, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
