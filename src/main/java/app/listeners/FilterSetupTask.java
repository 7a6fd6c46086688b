/*
 * Lays out the filter screen once its views have been measured. It computes a margin and the
 * largest area available for the image, decodes the image, sizes and shows it, then fills the
 * filter strip with a normal entry followed by twenty filters. It reads topView's measured height,
 * so it gives correct sizes only after a layout pass. A failed decode, any exception or an
 * out-of-memory error shows "Error" and finishes the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearSnapHelper;

import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.gl.ImageFilters;
import app.imaging.BitmapUtils;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

public final class FilterSetupTask implements Runnable {

    public final FiltersActivity activity;
    /**
     * Pixels taken off the bottom of the screen before the image height is computed.
     */
    public final int bottomOffset;

    public FilterSetupTask(FiltersActivity activity, int bottomOffset) {
        this.activity = activity;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final void run() {
        int bottomOffset = this.bottomOffset;
        int noOption = FiltersActivity.DEFAULT_MODE;
        FiltersActivity activity = this.activity;
        try {
            float pixelDensityXDPI = activity.getResources().getDisplayMetrics().xdpi;
            // Converts 20 dp to pixels using horizontal dpi: with xdpi 320, 320 / 160 × 20 = 40
            // px.
            int padding23dpi = Math.round(pixelDensityXDPI / 160f * 20);
            activity.margin = padding23dpi;

            activity.maxWidth = activity.displayMetrics.widthPixels - padding23dpi;

            // For example, with a screen height of 2340, bottomOffset 120, margin 40 and top bar
            // 150, the result is 2340 − 120 − 40 − 150 = 2030 px.
            activity.maxHeight = (activity.displayMetrics.heightPixels - bottomOffset) - padding23dpi - activity.topView.getMeasuredHeight();
            Bitmap bitmap = BitmapUtils.decodeFile(activity.imagePath);
            // A null bitmap means the path could not be decoded and goes to the error branch.
            if (bitmap != null) {
                // The image area is sized before the bitmap is set, so the view already has its
                // final bounds when the bounce animation starts.
                activity.resizeImageArea(bitmap);
                activity.imageView.setImageBitmap(bitmap);
                activity.imageView.startAnimation(activity.bounceAnimation);

                // open filters panel
                activity.filtersLayout.setVisibility(View.VISIBLE);
                // initialize filters list
                activity.filterAdapter = new FilterAdapter(activity.contextRef.get());

                activity.filterAdapter.listener = activity.filterSelectorRef.get();

                // Adapter order is display order, so Normal sits at position 0 and Filter20 at
                // position 20.
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Normal, R.drawable.normal_filter));

                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter1, R.drawable.filter1));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter2, R.drawable.filter2));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter3, R.drawable.filter3));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter4, R.drawable.filter4));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter5, R.drawable.filter5));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter6, R.drawable.filter6));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter7, R.drawable.filter7));

                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter8, R.drawable.filter8));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter9, R.drawable.filter9));

                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter10, R.drawable.filter10));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter11, R.drawable.filter11));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter12, R.drawable.filter12));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter13, R.drawable.filter13));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter14, R.drawable.filter14));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter15, R.drawable.filter15));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter16, R.drawable.filter16));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter17, R.drawable.filter17));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter18, R.drawable.filter18));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter19, R.drawable.filter19));
                activity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter20, R.drawable.filter20));

                activity.filtersRecycler.setAdapter(activity.filterAdapter);
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                // The snap helper settles the strip on the nearest filter after a fling.
                snapHelper.attachToRecyclerView(activity.filtersRecycler);

                activity.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                activity.imageView.enabled = false;
            } else {
                Toast.makeText(activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
