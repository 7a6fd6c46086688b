/*
 * Dispatches a click to one of several activities, chosen by the action type passed at
 * construction together with the host. Each case first casts the host to the activity type it
 * expects, then works on that activity's fields. The cases start a background save, post a share
 * action, build a cancel dialog, open the photo picker, open a store page, switch collage panels
 * or crop. Every case except 1 wraps its work after the cast in a try that only logs failures, so
 * such failures are not thrown out of onClick.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import app.listeners3.MultiCallback;

/* Handles clicks for several activities; the action type selects the activity and what is done */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 7 each have their own case, and any other value,
     * including negatives, falls into the default branch.
     */
    public final int actionType;
    
    /**
     * Held as the common base type; each case casts it to its own activity, and the cast sits
     * outside the try, so a host that does not match the action type throws ClassCastException
     * from onClick.
     */
    public final app.base.BaseActivity target;
    
    public NavigationClickListener(app.base.BaseActivity activityHost, int actionType) {
        
        this.target = activityHost;
        
        this.actionType = actionType;
    }
    
    @Override
    public final void onClick(View v) {
    
        switch (actionType) {
            
            case 0: {
    
                BlendingActivity host = (BlendingActivity) target;
                
                try {
                    
                    // The preview is taken from the current midLayout before any work starts, so
                    // the save reflects what is on screen at the moment of the click.
                    host.sourceBitmap = host.captureView(host.midLayout);
    
                    // Recorded even when capturing yields null, so the activity's click time
                    // updates whether or not a save is started.
                    host.lastClickTime = System.currentTimeMillis();
                    
                    if (host.sourceBitmap != null) {
                        
                        try {
                            
                            CompositeDisposable compositeDisposable = host.compositeDisposable;
    
                            // A single empty string is only a trigger: MultiCallback with mode 3
                            // maps it to the result on an io thread, and BlendingSaveCallback
                            // receives that result on the main thread.
                            Observable<String> source = Observable.just("");
    
                            MultiCallback callback = new MultiCallback(host, 3);
    
                            // Subscription happens only after the preview bitmap is set, so the
                            // callback chain can read host.sourceBitmap.
                            Observable<Object> observable = source.map(callback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    
                            BlendingSaveCallback callerObserver = new BlendingSaveCallback(host);
    
                            observable.subscribe(callerObserver);
    
                            // Adding the observer to the activity's composite lets a running save
                            // be disposed together with the activity's other subscriptions.
                            compositeDisposable.add(callerObserver);
                        } catch (Exception e) {
                            
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            case 1: {
                
                CreationShareActivity host = (CreationShareActivity) target;
                
                // The share action with mode 2 is posted to the main looper to run 100 ms after
                // the click instead of inside it.
                new Handler(Looper.getMainLooper()).postDelayed(new app.share.ShareActionRunnable(host, 2), 100);
                
                return;
            }
            
            case 2: {
            
                FiltersActivity host = (FiltersActivity) target;
    
                try {
        
                    // The window styling is applied only when the dialog has a window; the
                    // background is made transparent so that only the inflated layout is visible.
                    if (host.progressDialog.getWindow() != null) {
            
                        host.progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        host.progressDialog.getWindow().setGravity(17);
                        // From Android 11 (API 30) the status bar is hidden through the decor
                        // view's insets controller, which can return null, hence the check;
                        // earlier releases fall back to setting window flags.
                        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    
                            WindowInsetsController windowInsetsController = host.progressDialog.getWindow().getDecorView().getWindowInsetsController();
                    
                            if (windowInsetsController != null) {
                        
                                windowInsetsController.hide(WindowInsets.Type.statusBars());
                            }
                        } else {
                            host.progressDialog.getWindow().setFlags(1024, 1024);
                        }
                    }
        
                    final
                    View dialogView = LayoutInflater.from(host.getApplicationContext()).inflate(R.layout.cancel_dialog, null, false);
        
                    // The inflated cancel layout replaces the dialog's content each time this case
                    // runs, so the yes and no listeners below are bound to fresh views on every
                    // click.
                    host.progressDialog.setContentView(dialogView);
        
                    RelativeLayout yes = dialogView.findViewById(R.id.yes);
        
                    RelativeLayout no = dialogView.findViewById(R.id.no);
        
                    // Yes hands off to UseFrameClickListener mode 3 and no to ActionClickListener8
                    // mode 1; this class only wires them.
                    yes.setOnClickListener(new UseFrameClickListener(host, 3));
                    
                    no.setOnClickListener(new ActionClickListener8(host, 1));
        
                    // Showing only when not already visible keeps a second click from calling show
                    // on a dialog that is open.
                    if (host.progressDialog != null && !host.progressDialog.isShowing()) {
            
                        host.progressDialog.show();
                    }
        
                } catch (Exception e) {
        
                    e.printStackTrace();
                }
            
                return;
            }
            
            case 3: {
                
                FramesActivity host = (FramesActivity) target;
                
                try {
                    
                    Dialog dialog = host.deleteDialog;
                    
                    // The delete dialog is closed first so it is not left over the activity while
                    // the picker is open.
                    if (dialog != null && dialog.isShowing()) {
                        
                        host.deleteDialog.dismiss();
                    }
    
                    Intent intent = new Intent(host.getApplicationContext(), PhotoSelectionActivity.class);
                    
                    // The from_main extra is set to true, as in the default branch, which opens
                    // the same picker.
                    intent.putExtra("from_main", true);
                    
                    // Request code 1 is the one FramesActivity handles for a new photo, as for the
                    // "change photo" button.
                    host.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            case 4: {
                
                Launcher host = (Launcher) target;
                
                try {
                    
                    // The market URI is tried first; startActivity throws
                    // ActivityNotFoundException when no installed app handles that scheme.
                    Uri uri = Uri.parse("market://details?id=com.example.audiojournal");
    
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    
                    intent.setData(uri);
    
                    host.startActivity(intent);
                } catch (ActivityNotFoundException e0) {
                    
                    e0.printStackTrace();
                    
                    try {
                        
                        // Fallback to the https listing for the same package, which a browser can
                        // open; if that also has no handler, a no_app_found toast is shown.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.audiojournal");
    
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        
                        intent.setData(uri);
    
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        
                        e.printStackTrace();
                        
                        Toast.makeText(host.getApplicationContext(), host.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            case 5: {
                
                ShareActivity host = (ShareActivity) target;
                
                try {
                    
                    // Same two-step store lookup as case 4, for a different package, hosted by
                    // ShareActivity.
                    Uri uri = Uri.parse("market://details?id=com.example.notebook");
    
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    
                    intent.setData(uri);
    
                    host.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    
                    e.printStackTrace();
                    
                    try {
                        
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.notebook");
    
                        Intent intent = new Intent(Intent.ACTION_VIEW);
    
                        intent.setData(uri);
    
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException innerException) {
                        
                        innerException.printStackTrace();
                        
                        Toast.makeText(host.getApplicationContext(), host.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception innerError) {
                        
                        innerError.printStackTrace();
                    }
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            case 6: {
                
                PhotoCollageEditActivity host = (PhotoCollageEditActivity) target;
                
                try {
                    
                    // Swaps the tools panel and bar for the adjust panel and bar.
                    host.adjustLayout.setVisibility(View.VISIBLE);
    
                    host.adjustBar.setVisibility(View.VISIBLE);
    
                    host.toolsLayout.setVisibility(View.GONE);
    
                    host.toolsBar.setVisibility(View.GONE);
                    
                    // Seek bars are set from the current collage parameters so the sliders start
                    // at the values held in collageParams rather than at their defaults.
                    host.primarySeekBar.setProgress(host.collageParams.primaryValue);
    
                    host.secondarySeekBar.setProgress(host.collageParams.secondaryValue);
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            case 7: {
                
                CropImageActivity host = (CropImageActivity) target;
                
                try {
                    
                    // All cropping work stays in the activity's cropImage; any failure it raises
                    // is only logged here.
                    host.cropImage();
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
                
                return;
            }
            
            default: {
                
                EchoActivity host = (EchoActivity) target;
                
                try {
                    
                    // columnCount marks which panel is open: 2 closes the category list and 6
                    // closes the bottom list, each by clearing its open flag, running the slide
                    // animation and making the list invisible; other values close nothing.
                    if (host.columnCount == 2) {
                        
                        host.topPanelOpen = false;
    
                        host.categoryRecycler.startAnimation(host.slideAnimation);
    
                        host.categoryRecycler.setVisibility(View.INVISIBLE);
                    } else if (host.columnCount == 6) {
                        
                        host.bottomPanelOpen = false;
    
                        host.bottomRecycler.startAnimation(host.slideAnimation);
    
                        host.bottomRecycler.setVisibility(View.INVISIBLE);
                    }
                    
                    // Reset to 1 in every case before opening the picker; for example, with
                    // columnCount 6 the bottom panel is hidden, bottomPanelOpen becomes false and
                    // columnCount becomes 1.
                    host.columnCount = 1;
                    
                    Intent intent = new Intent(host, PhotoSelectionActivity.class);
    
                    intent.putExtra("from_main", true);
    
                    // Same picker, extra and request code 1 as case 3, launched from EchoActivity.
                    host.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    
                    e.printStackTrace();
                }
            }
        }
    }
}
