/*
 * On click, plays Echo's button animation on the given layout and starts StickersActivity for a
 * result with request code 1000, which comes back to Echo's onActivityResult; any failure is
 * printed.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;

public final class StickerClickListener implements View.OnClickListener {

    public final Echo echo;
    public final LinearLayout layout;

    public StickerClickListener(Echo echo, LinearLayout layout) {
        this.echo = echo;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        View buttonView = this.layout;
        int clickNone = Echo.CLICK_NONE;
        Echo btnActivity = this.echo;

        try {
            Animation animation = btnActivity.buttonAnim;
            // The animation starts before the launch, so it still runs even if starting the
            // activity throws.
            buttonView.startAnimation(animation);

            Context context = btnActivity.getApplicationContext();
            Intent intent = new Intent(context, StickersActivity.class);
            int requestCode = 1000;

            btnActivity.startActivityForResult(intent, requestCode);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
