package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import app.background.BackgroundAssets;

/**
 * Click handler for one background-list position; option is the position bound when the listener
 * was created.
 */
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
        // The selection is recorded first, so positions 0 to 2 also become the selected index.
        holder.selectedIndex = grUnlockPosition;
        MainActivity activity = holder.outer;
        try {
            // Positions 0, 1 and 2 open search, the gallery or the colour picker. Position 3 and
            // above apply a palette colour.
            if (grUnlockPosition == 0
                    || grUnlockPosition == 1
                    || grUnlockPosition == 2) {
                if (grUnlockPosition == 0) {

                    Intent intent = new Intent(activity.getApplicationContext(),
                            SearchActivity.class);
                    // Request codes 102 for search and 101 for the gallery tell the two returning
                    // screens apart.
                    activity.startActivityForResult(intent, 102);
                } else if (grUnlockPosition == 1) {
                    Intent intent = new Intent(activity.getApplicationContext(),
                            PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    activity.startActivityForResult(intent, 101);

                } else {
                    // Colour picker dialog: title, white initial colour, wheel renderer, density and buttons
                    Context contextRef = activity.contextRef.get();
                    a5.b_2 builder = new a5.b_2(contextRef);
                    z4.b_2 pickerView = builder.c;
                    androidx.appcompat.app.d_2.a_2 dialogBuilder = builder.a;
                    dialogBuilder.a.d = "Choose color";
                    Integer color = Color.WHITE;
                    // The picker starts on white, held in slot 0 of f.
                    builder.f[0] = color;
                    pickerView.setRenderer(b7.b_2.b(2));
                    pickerView.setDensity(12);
                    pickerView.w.add(new NoOpCallback());
                    // On ok, the picked value goes to a ProcessResultListener built with this
                    // holder and action 3. Cancel does nothing.
                    a5.a_2 positiveListener = new a5.a_2(builder,
                            new ProcessResultListener(
                                    holder, 3));
                    AlertController.b_2 params = dialogBuilder.a;
                    params.g = "ok";
                    params.h = positiveListener;
                    NoOpDialogClickListener negativeListener = new NoOpDialogClickListener();
                    params.i = "cancel";
                    params.j = negativeListener;
                    builder.a().show();


                }
            } else {
                // Clears a set image first: the flag is reset, the canvas is laid out again, and
                // the bitmap is dropped so the colour shows.
                if (activity.imageSet) {
                    activity.imageSet = false;
                    activity.layoutCanvas();
                }

                if (activity.backgroundView != null)
                    activity.backgroundView.setImageBitmap(null);
                activity.imageTinted = true;
                // Indexes colorPalette by the list position, so position 3 reads colorPalette[3].
                // An index past the array end throws and is only logged.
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
