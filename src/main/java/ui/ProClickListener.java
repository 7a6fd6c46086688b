package ui;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ProActivity;

/**
 * Pro screen taps: 0 annual plan, 1 monthly plan (each marks its plan as chosen), 2 subscribe,
 * 3 restore. The app has no billing service, so subscribe and restore find no purchase and the
 * app stays unpaid.
 */
public final class ProClickListener implements View.OnClickListener {
    public final int kind;

    public ProClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        try {
            ProActivity activity = (ProActivity) view.getContext();
            switch (kind) {
                case 0:
                case 1:
                    activity.findViewById(R.id.done_annual).setVisibility(kind == 0 ? View.VISIBLE : View.INVISIBLE);
                    activity.findViewById(R.id.done_monthly).setVisibility(kind == 1 ? View.VISIBLE : View.INVISIBLE);
                    return;
                case 2:
                case 3:
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.a_no_purchase), Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
