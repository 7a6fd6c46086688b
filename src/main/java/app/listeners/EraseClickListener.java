package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;

/**
 * Switch click listener. Kind 4 is MainActivity's erase icon: the
 * cut-out goes to the manual eraser through EraseActivity's static field, with its size in the
 * extras, and comes back under request code 100 as "erase_path".
 */
public final class EraseClickListener implements View.OnClickListener {
    public final Object host;
    public final int kind;

    public EraseClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                MainActivity activity = (MainActivity) host;
                // Without a cut-out there is nothing to erase; only a toast is shown.
                if (activity.currentBitmap == null) {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity.getApplicationContext(), "No Picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    EraseActivity.pendingBitmap = activity.currentBitmap;
                    Intent intent = new Intent(activity.getApplicationContext(), EraseActivity.class);
                    intent.putExtra("bb_width", activity.currentBitmap.getWidth());
                    intent.putExtra("bb_height", activity.currentBitmap.getHeight());
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
