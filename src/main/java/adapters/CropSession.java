package adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.PresetClickListener;

/**
 * The crop screen's aspect-ratio strip: one label per CropImageActivity.ASPECT_RATIOS entry. A tap
 * (PresetClickListener, any kind but 0) stores the index in aspectIndex, applies it to the crop
 * screen held by request and redraws the strip so the chosen label stands out.
 */
public final class CropSession extends RecyclerView.Adapter<CropSession.LabelHolder> {

    public static final String[] LABELS = {"Free", "1:1", "3:4", "4:3", "9:16", "16:9"};

    public static final class Request {
        public final Activity activity;

        public Request(Activity activity) {
            this.activity = activity;
        }
    }

    public final Request request;
    public int aspectIndex;

    public CropSession(Activity activity, int aspectIndex) {
        this.request = new Request(activity);
        this.aspectIndex = aspectIndex;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setGravity(Gravity.CENTER);
        label.setPadding(32, 16, 32, 16);
        return new LabelHolder(label);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        holder.label.setText(LABELS[position]);
        holder.label.setTextColor(position == aspectIndex ? Color.YELLOW : Color.WHITE);
        holder.label.setOnClickListener(new PresetClickListener(this, position, 1));
    }

    @Override
    public int getItemCount() {
        return LABELS.length;
    }

    public static final class LabelHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public LabelHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
