/*
 * Click handler for one item of the main screen's background adapter. It records the option as the
 * adapter's selected index, then branches: options 0 and 1 start the search and photo-selection
 * activities for a result, and option 2 opens a colour picker dialog. Every higher option applies
 * colorPalette[option] as the background colour. Because the index is written before the branch,
 * the adapter holds the clicked option whichever path runs.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import app.background.BackgroundAssets;

public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity.BackgroundAdapter menu;
    public final int option;

    public MainMenuClickListener(MainActivity.BackgroundAdapter menu, int option) {
        this.menu = menu;
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.BackgroundAdapter holder = menu;
        int grUnlockPosition = option;
        // This is set before the try, so the index is stored even if a later step throws.
        holder.selectedIndex = grUnlockPosition;
        MainActivity activity = holder.outer;
        try {
            if (grUnlockPosition == 0
                    || grUnlockPosition == 1
                    || grUnlockPosition == 2) {
                if (grUnlockPosition == 0) {

                    Intent intent = new Intent(activity.getApplicationContext(),
                            SearchActivity.class);
                    // Each launch has its own request code, 102 here and 101 below, so the
                    // returned result can be matched to its option.
                    activity.startActivityForResult(intent, 102);
                } else if (grUnlockPosition == 1) {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    activity.startActivityForResult(intent, 101);

                } else {
                    // Colour picker dialog: title, white initial colour, wheel renderer, density and buttons
                    Context contextRef = activity.contextRef.get();
                    ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(contextRef);
                    builder.setTitle("Choose color");
                    Integer color = Color.WHITE;
                    // The picker starts on white.
                    builder.initialColor(color);
                    builder.wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE);
                    builder.density(12);
                    // The selection listener does nothing; the colour is only taken when "ok" runs
                    // ProcessResultListener with selector 3.
                    builder.setOnColorSelectedListener(new NoOpCallback());
                    builder.setPositiveButton("ok", new ProcessResultListener(holder, 3));
                    NoOpDialogClickListener negativeListener = new NoOpDialogClickListener();
                    builder.setNegativeButton("cancel", negativeListener);
                    builder.build().show();


                }
            } else {
                // If an image was set, the flag is cleared and layoutCanvas runs before the colour
                // is applied.
                if (activity.imageSet) {
                    activity.imageSet = false;
                    activity.layoutCanvas();
                }

                // The bitmap is cleared first so that the background colour set below is what the
                // view shows.
                if (activity.backgroundView != null)
                    activity.backgroundView.setImageBitmap(null);
                activity.imageTinted = true;
                // The palette is indexed by the option, for example option 5 reads
                // colorPalette[5]. An option past the end of the array throws an exception that is
                // caught, leaving the bitmap cleared and imageTinted true but the colour
                // unchanged.
                activity.backgroundColor = activity.getResources()
                        .getColor(BackgroundAssets.colorPalette[holder.selectedIndex]);
                if (activity.backgroundView != null)
                    activity.backgroundView.setBackgroundColor(activity.
                            getResources().getColor(BackgroundAssets.colorPalette[holder.selectedIndex]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
