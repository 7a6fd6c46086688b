/*
 * Shows each search result as a square grid cell. Views are reused when given and resized from the
 * current display metrics. Each image is cleared, then loaded by Glide from the result's link with
 * a loading placeholder.
 */
package app.search;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velradex.backgroundchanger.eraser.R;

import java.util.ArrayList;

public final class ImageResultAdapter extends ArrayAdapter<SearchResult> {
    public DisplayMetrics metrics;

    public ImageResultAdapter(Context context, ArrayList arrayList) {
        // The built-in list layout passed here is never inflated, because getView supplies its own
        // layout.
        super(context, android.R.layout.simple_list_item_1, arrayList);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        SearchResult item = getItem(i);
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image_result, viewGroup, false);
        }
        this.metrics = getContext().getResources().getDisplayMetrics();
        ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
        View container = (RelativeLayout) view.findViewById(R.id.relative);
        // Square cells of half the screen width.
        container.getLayoutParams().height = this.metrics.widthPixels / 2;
        container.getLayoutParams().width = this.metrics.widthPixels / 2;
        // Clears a recycled view's old picture so it isn't shown while the new load runs.
        imageView.setImageResource(0);
        com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(getContext()).load(item.link);
        request.placeholder(R.drawable.loading);
        request.into(imageView);
        return view;
    }
}
