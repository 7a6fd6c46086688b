/*
 * One click listener shared by several screens, where action picks both the screen type it expects
 * and what the click does. Actions 0 and 3 post a DispatchRunnable to the main looper after 100
 * ms. Action 1 captures the Echo layout and saves it in the background. The others dismiss a
 * dialog, open photo selection, prepare text entry, close the exit screen, or show the text size
 * controls. Each case casts target without a check, so action and target type must be paired when
 * the listener is built.
 */
package app.listeners;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.background.DispatchRunnable;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int action;
    /**
     * Held as the base type, and each case casts it to the one screen that its action belongs to.
     */
    public final app.base.BaseActivity target;

    public ClickDispatcher3(app.base.BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {

            case 0:
                CreationShareActivity owner0 = (CreationShareActivity) target;
                Handler timer = new Handler(Looper.getMainLooper());
                // Posting with a delay lets onClick return at once, and the runnable runs later
                // with action 2 for this screen.
                timer.postDelayed(new DispatchRunnable(owner0, 2), 100);
                break;


            case 1:
                Echo owner1 = (Echo) target;
                try {
                    // The capture and its timestamp are stored on the screen before the save runs,
                    // and a null capture starts nothing.
                    owner1.thumbnailBitmap = owner1.captureView(owner1.midLayout);
                    owner1.lastUpdateTime = System.currentTimeMillis();
                    if (owner1.thumbnailBitmap != null) {
                        CompositeDisposable disposables = owner1.disposables;
                        Observable<String> source = Observable.just("");
                        TaskAdapter mapper = new TaskAdapter(owner1, 0);
                        // The mapping runs on the io scheduler, and SaveImageCallback receives its
                        // result on the main thread.
                        Observable<Object> observable = source.map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                        SaveImageCallback observer = new SaveImageCallback(owner1);
                        observable.subscribe(observer);
                        // Adding the observer to the screen's CompositeDisposable means that
                        // disposing that composite also disposes this save.
                        disposables.add(observer);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;


            case 2:
                LoginActivity owner2 = (LoginActivity) target;
                owner2.deleteAccountDialog.dismiss();
                break;


            case 3:
                ShareActivity owner3 = (ShareActivity) target;
                Handler timer1 = new Handler(Looper.getMainLooper());
                // Follows the same delayed pattern as action 0, but with action 4 for the share
                // screen.
                timer1.postDelayed(new DispatchRunnable(owner3, 4), 100);
                break;


            case 4:
                PhotoCollageEditActivity owner4 = (PhotoCollageEditActivity) target;
                try {
                    Intent intent = new Intent(owner4.getApplicationContext(), PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    // The result of this photo pick comes back to the collage screen tagged with
                    // request code 2001.
                    owner4.startActivityForResult(intent, 2001);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;


            case 5:
                EchoActivity owner5 = (EchoActivity) target;
                try {
                    if (owner5.activeOverlay != null) {
                        owner5.activeOverlay.setInEdit(false);
                    }
                    owner5.isTextEditing = false;

                    owner5.isTextEditing = false;
                    if (owner5.stickerView != null) {
                        owner5.stickerView.setLocked(false);
                        owner5.stickerView.handlingSticker = null;
                    }
                    // Column counts 2 and 6 each close their own panel before the count is set to
                    // 5, and any other value closes neither panel.
                    if (owner5.columnCount == 2) {
                        owner5.topPanelOpen = false;
                        owner5.categoryRecycler.setVisibility(View.INVISIBLE);
                    } else if (owner5.columnCount == 6) {
                        owner5.bottomPanelOpen = false;
                        owner5.bottomRecycler.setVisibility(View.INVISIBLE);
                    }
                    owner5.columnCount = 5;
                    // The dialog is shown only if it exists and is hidden, so repeated clicks do
                    // not show it twice.
                    if (owner5.textDialog != null && !owner5.textDialog.isShowing()) {
                        owner5.textDialog.show();
                    }
                    // The input is cleared before onInputDialogOpened runs, so the dialog starts
                    // empty each time.
                    if (owner5.textInput.getText() != null) {
                        owner5.textInput.getText().clear();
                    }
                    owner5.onInputDialogOpened();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;


            case 6:
                ExitActivity owner6 = (ExitActivity) target;
                try {
                    // If finish throws, the prompt runnable is never removed. A failure in the
                    // removal alone is caught on its own.
                    owner6.finish();
                    try {
                        owner6.promptHandler.removeCallbacks(owner6.promptRunnable);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;


            default:
                PipEditActivity owner7 = (PipEditActivity) target;
                try {
                    owner7.textDecorateCard.setVisibility(View.VISIBLE);
                    owner7.textColorLayout.setVisibility(View.GONE);
                    owner7.textSizeLayout.setVisibility(View.VISIBLE);
                    owner7.textFontLayout.setVisibility(View.GONE);
                    // shadowOffset is multiplied by 10 for the slider, so an offset of 0.5 sets
                    // the slider to 5.
                    owner7.shadowSlider.setValue(owner7.textSettings.shadowOffset * 10.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
