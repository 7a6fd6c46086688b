/*
 * Dispatches a click by the constructor's type. Type 0 captures the frames screen's image
 * container and saves it in the background. Type 1 leaves the collage editor through
 * onBack(false). Any other value toggles the picture-in-picture frames panel. The target is cast
 * to the activity its type expects, so a wrong pairing throws ClassCastException.
 */
package app.listeners;

import android.view.View;

import app.imageops.MultiCallback;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class ToolClickListener implements View.OnClickListener {
   public final int type;
   public final app.base.BaseActivity target;

   @Override
   public final void onClick(View view) {
      int action = this.type;
      app.base.BaseActivity host = this.target;
      PipEditActivity pipActivity;
      switch (action) {
         case 0:
            FramesActivity framesActivity = (FramesActivity)host;
            action = FramesActivity.DEFAULT_TAG;
            framesActivity.getClass();

            try {
               // The bitmap and timestamp are stored on the activity before any background work is
               // scheduled. When captureView returns null, nothing is scheduled and the click
               // ends.
               framesActivity.bitmap = framesActivity.captureView(framesActivity.imageContainer);
               framesActivity.timestamp = System.currentTimeMillis();
               if (framesActivity.bitmap != null) {
                  io.reactivex.rxjava3.disposables.CompositeDisposable disposables = framesActivity.compositeDisposable;
                  io.reactivex.rxjava3.core.Observable<String> source = io.reactivex.rxjava3.core.Observable.just("");
                  MultiCallback mapper = new MultiCallback(framesActivity, 3);
                  // MultiCallback mode 3 runs on an I/O thread, and SaveOutputCallback receives
                  // its result on the main thread.
                  io.reactivex.rxjava3.core.Observable<Object> observable = source.map(mapper).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
                  SaveOutputCallback observer = new SaveOutputCallback(framesActivity);
                  observable.subscribe(observer);
                  // Registering with the activity's composite lets the save be disposed with the
                  // activity's other work.
                  disposables.add(observer);
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 1:
            PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity)host;
            action = PhotoCollageEditActivity.DEFAULT_INDEX;
            collageActivity.onBack(false);
            break;
         default:
            pipActivity = (PipEditActivity)host;
            action = PipEditActivity.NO_FLAGS;
            pipActivity.getClass();

            try {
               pipActivity.framesLayout.startAnimation(pipActivity.buttonAnim);
               // Here 4 is View.INVISIBLE and 0 is View.VISIBLE. Opening frames first hides a
               // visible blur panel without animation, so the two are not left open together. Any
               // other frames state, GONE included, takes the hide branch.
               if (pipActivity.framesRecyclerLayout.getVisibility() == 4) {
                  if (pipActivity.blurRelLayout.getVisibility() == 0) {
                     pipActivity.blurRelLayout.setVisibility(View.INVISIBLE);
                  }

                  pipActivity.framesRecyclerLayout.startAnimation(pipActivity.zoomEnterAnim);
                  pipActivity.framesRecyclerLayout.setVisibility(View.VISIBLE);
               } else {
                  pipActivity.framesRecyclerLayout.startAnimation(pipActivity.zoomExitAnim);
                  pipActivity.framesRecyclerLayout.setVisibility(View.INVISIBLE);
               }
               break;
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

   }

   public ToolClickListener(app.base.BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }
}
