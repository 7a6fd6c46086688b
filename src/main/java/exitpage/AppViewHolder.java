package exitpage;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The icon and title views of one app tile on the exit page.
 */
public final class AppViewHolder {
    public ImageView imageView;
    public TextView titleView;
}
