package app.listeners;

import android.view.View;

import app.imageops.MultiCallback;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Type 0 saves the frames screen, 1 leaves the collage editor, and any other value toggles the PiP
 * frame list.
 */
public final class ToolClickListener implements View.OnClickListener {
   public final int type;
   public final f.h_2 target;

   @Override
   public final void onClick(View view) {
      int action = this.type;
      f.h_2 host = this.target;
      PipEditActivity pipActivity;
      switch (action) {
         case 0:
            FramesActivity framesActivity = (FramesActivity)host;
            action = FramesActivity.DEFAULT_TAG;
            framesActivity.getClass();

            try {
               // The timestamp is set even when capture returns null. Only a non-null bitmap
               // starts the save job.
               framesActivity.cachedBitmap = framesActivity.captureView(framesActivity.imageContainer);
               framesActivity.lastActionTime = System.currentTimeMillis();
               if (framesActivity.cachedBitmap != null) {
                  cg.a_2 disposables = framesActivity.disposables;
                  jg.e_2 source = ag.b_2.f("");
                  MultiCallback mapper = new MultiCallback(framesActivity, 3);
                  ag.b_2 observable = new jg.f_2<>(source, mapper).i(pg.a_2.b).g(bg.a_2.a());
                  SaveOutputCallback observer = new SaveOutputCallback(framesActivity);
                  observable.c(observer);
                  disposables.e(observer);
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 1:
            PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity)host;
            action = PhotoCollageEditActivity.DEFAULT_REQUEST;
            collageActivity.onBack(false);
            break;
         default:
            pipActivity = (PipEditActivity)host;
            action = PipEditActivity.NO_FLAGS;
            pipActivity.getClass();

            try {
               pipActivity.framesLayout.startAnimation(pipActivity.buttonAnim);
               // The value 4 is INVISIBLE. Opening the frame list hides the blur panel without an
               // animation, so at most one of the two panels is shown.
               if (pipActivity.framesRecyclerLayout.getVisibility() == 4) {
                  if (pipActivity.blurRelLayout.getVisibility() == 0) {
                     pipActivity.blurRelLayout.setVisibility(4);
                  }

                  pipActivity.framesRecyclerLayout.startAnimation(pipActivity.zoomEnterAnim);
                  pipActivity.framesRecyclerLayout.setVisibility(0);
               } else {
                  pipActivity.framesRecyclerLayout.startAnimation(pipActivity.zoomExitAnim);
                  pipActivity.framesRecyclerLayout.setVisibility(4);
               }
               break;
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

   }

   public ToolClickListener(f.h_2 target, int type) {
      this.type = type;
      this.target = target;
   }
}
