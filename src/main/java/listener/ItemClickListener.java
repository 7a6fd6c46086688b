package listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

import java.util.ArrayList;

import models.AppAd;

/**
 * Item taps; kind selects the screen. Kind 6: an exit-page app tile, which opens the app's store
 * link.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object target;
    public final ArrayList list;
    public final int index;
    public final int kind;

    public ItemClickListener(Object target, ArrayList list, int index, int kind) {
        this.target = target;
        this.list = list;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                ExitActivity activity = (ExitActivity) target;
                try {
                    String link = ((AppAd) list.get(index)).playStoreLink;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
