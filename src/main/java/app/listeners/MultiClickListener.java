/*
 * One click handler shared by eleven screens and fragments. The int given with the target picks a
 * switch branch, and the target object is cast to the class that branch expects. Branches swap
 * which editing panel is visible, open a link, run a permission check, show a delete confirmation
 * dialog, or render the main preview off the UI thread through RxJava. Most branches catch and
 * print exceptions from their body, but each cast sits before its try, so a target of the wrong
 * class throws.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.permission.PermissionHelper;
import app.photo.PhotoTaskHandler;
import app.ads.util.MultiCallback;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.ResultCallback;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.Objects;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Values 0 to 9 select their own case. Any other value reaches the PhotoCollageEditActivity
     * branch, so each value must be paired with the matching target class.
     */
    public final int type;
    /**
     * Typed as Object because the branches need activities and, in case 9, a fragment.
     */
    public final Object target;

    public MultiClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object target = this.target;
        BlendingActivity blendingActivity;
        Echo echo;
        FiltersActivity filtersActivity;
        FramesActivity framesActivity;
        MainActivity mainActivity;
        OthersActivity othersActivity;
        PhotoClubActivity photoClubActivity;
        ShowCreationsActivity showCreationsActivity;
        SuperFragment fragment;
        PhotoCollageEditActivity collageActivity;
        RecyclerView fontRecycler;
        Context context;
        switch (type) {
            case 0:
                blendingActivity = (BlendingActivity) target;
                try {
                    // Switches the blending screen from editing to filters. editLayout goes GONE
                    // and frees its space, while editBar only turns INVISIBLE.
                    blendingActivity.editBar.setVisibility(View.INVISIBLE);
                    blendingActivity.filtersBar.setVisibility(View.VISIBLE);
                    blendingActivity.editLayout.setVisibility(View.GONE);
                    blendingActivity.filtersRecyclerView.setVisibility(View.VISIBLE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 1:
                echo = (Echo) target;
                echo.onBack(false);
                return;
            case 2:
                filtersActivity = (FiltersActivity) target;
                try {
                    // A new layout manager and a new FontAdapter are built on every click,
                    // replacing any adapter the font list had before.
                    fontRecycler = (RecyclerView) filtersActivity.findViewById(R.id.font_recycler_view);
                    context = filtersActivity.contextRef.get();
                    fontRecycler.setLayoutManager(new GridLayoutManagerWrapper());
                    fontRecycler.setAdapter(filtersActivity.fontAdapter = filtersActivity.new FontAdapter());
                    filtersActivity.textDecorateCard.setVisibility(View.VISIBLE);
                    filtersActivity.textColorLayout.setVisibility(View.GONE);
                    filtersActivity.textSizeLayout.setVisibility(View.GONE);
                    filtersActivity.textFontLayout.setVisibility(View.VISIBLE);
                    RecyclerView.Adapter fontAdapter = filtersActivity.fontAdapter;
                    if (fontAdapter != null) {
                        // The sticker's own font index is copied into fontIndex before the redraw,
                        // so the rebound rows mark the font that sticker uses.
                        filtersActivity.fontIndex = filtersActivity.textSticker.settings.fontIndex;
                        fontAdapter.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 3:
                framesActivity = (FramesActivity) target;
                try {
                    // The text size/shadow panel: the other two text panels are hidden. The slider
                    // shows the shadow size times ten, so 0.5 shows as 5.0.
                    framesActivity.decorateCard.setVisibility(View.VISIBLE);
                    framesActivity.textSizeLayout.setVisibility(View.VISIBLE);
                    framesActivity.textColorLayout.setVisibility(View.GONE);
                    framesActivity.textFontLayout.setVisibility(View.GONE);
                    framesActivity.shadowSlider.setValue(framesActivity.stickerState.shadowOffset * 10.0F);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 4:
                context = (Launcher) target;
                try {
                    // Opens the more_link string in whatever app handles ACTION_VIEW. If no app
                    // can, startActivity throws ActivityNotFoundException, which the catch prints.
                    Uri uri = Uri.parse(context.getString(R.string.more_link));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 5:
                mainActivity = (MainActivity) target;
                // Flatten the preview card and hide the overlays before rendering it off the main thread
                float radius = mainActivity.cardView.getRadius();
                mainActivity.cardView.setRadius(0.0F);
                mainActivity.eraseIcon.setVisibility(View.INVISIBLE);
                mainActivity.filtersIcon.setVisibility(View.INVISIBLE);
                mainActivity.effectsIcon.setVisibility(View.INVISIBLE);
                // clear() disposes of everything the holder tracks, including a render still
                // running from an earlier tap, before the new one is added.
                mainActivity.disposableHolder.clear();
                CompositeDisposable disposables = mainActivity.disposableHolder;
                Observable<String> just = Observable.just("");
                PhotoTaskHandler mapper = new PhotoTaskHandler(mainActivity, 4);
                // The empty-string item is only a trigger. PhotoTaskHandler maps it on an io()
                // thread, and the result is delivered on the main thread, where views may be
                // touched.
                Observable observable = just.map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                ResultCallback observer = new ResultCallback(mainActivity, radius);
                observable.subscribe(observer);
                // The observer is added to the holder after subscribing, so a later clear() from
                // another tap can dispose of it.
                disposables.add(observer);
                return;
            case 6:
                othersActivity = (OthersActivity) target;
                // The click itself only starts the permission check. What follows depends on the
                // MultiCallback built for this activity.
                PermissionHelper.checkPermissions(othersActivity, new MultiCallback(othersActivity, 5));
                return;
            case 7:
                photoClubActivity = (PhotoClubActivity) target;
                try {
                    // The text size tab: the size panel replaces the colour and font panels, and
                    // the shadow slider shows the sticker's offset in tenths.
                    photoClubActivity.decorateCard.setVisibility(View.VISIBLE);
                    photoClubActivity.sizePanel.setVisibility(View.VISIBLE);
                    photoClubActivity.colorPanelLayout.setVisibility(View.GONE);
                    photoClubActivity.fontPanelLayout.setVisibility(View.GONE);
                    photoClubActivity.shadowSlider.setValue(photoClubActivity.currentTextSettings.shadowOffset * 10.0F);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 8:
                showCreationsActivity = (ShowCreationsActivity) target;
                try {
                    // The dialog is built on the activity taken from activityRef, and any failure
                    // while building it is caught and printed.
                    context = showCreationsActivity.activityRef.get();
                    Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(1);
                    View dialogView = showCreationsActivity.getLayoutInflater().inflate(R.layout.delete_conformation_dialog, null);
                    dialog.setContentView(dialogView);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    // A missing window fails here, inside the try, instead of at the background
                    // call on the next line.
                    Objects.requireNonNull(window);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().setGravity(17);
                    Button yesButton = (Button) dialogView.findViewById(R.id.yes);
                    Button noButton = (Button) dialogView.findViewById(R.id.no);
                    // delete_layout is set to GONE before the dialog is shown, so that part of the
                    // inflated layout takes no space.
                    dialogView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
                    // Each control gets its own listener. Yes gets one holding the activity and
                    // the dialog, while the cancel view and No get dialog-only listeners with
                    // different kind codes.
                    yesButton.setOnClickListener(new ActionClickListener(showCreationsActivity, dialog, 0));
                    dialogView.findViewById(R.id.cancel_conformationDialog).setOnClickListener(new ActionClickListener2(dialog, 5));
                    noButton.setOnClickListener(new ActionClickListener3(dialog, 4));
                    // show() is skipped once the activity is finishing, because showing a dialog
                    // on a finishing activity can fail with a bad window token.
                    if (!showCreationsActivity.isFinishing()) {
                        dialog.show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            case 9:
                // The cast is to ClassicFragment even though the variable is a SuperFragment, so a
                // target of any other SuperFragment subclass throws here.
                fragment = (ClassicFragment) target;
                fragment.sendCallbackPosition(4);
                return;
            default:
                collageActivity = (PhotoCollageEditActivity) target;
                try {
                    // The mode is set to 11 before the opacity panel appears over the now-hidden
                    // tools.
                    collageActivity.currentMode = 11;
                    collageActivity.opacityLayout.setVisibility(View.VISIBLE);
                    collageActivity.toolsLayout.setVisibility(View.INVISIBLE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
        }
    }
}
