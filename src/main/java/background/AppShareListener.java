package background;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * Kind 7: the share screen's sixth promo icon opens its store page like the other five (its app
 * id is not in the code, so the page is this app's own), tried twice before a no_app_found toast.
 */
public final class AppShareListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AppShareListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ShareActivity shareActivity = (ShareActivity) target;
        Uri page = Uri.parse("market://details?id=" + shareActivity.getPackageName());
        try {
            shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        } catch (ActivityNotFoundException e) {
            try {
                shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, page));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(shareActivity, R.string.no_app_found, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
