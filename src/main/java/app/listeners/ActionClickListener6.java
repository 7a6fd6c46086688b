/*
 * Dispatches one click to one of several editor screens, chosen by the integer type given at
 * construction. Type 0 backs out of blending and 1 posts a comment. Type 2 resets frame text
 * selection and 3 closes the login screen's logout dialog. Type 4 starts background work on the
 * photo club screen, 5 toggles the collage text panel, and any other value toggles the
 * picture-in-picture blur panel. The target is cast to the class its type expects, so a mismatched
 * pair throws ClassCastException on the first click. The listener keeps no state beyond its two
 * final fields.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.imageops.MultiCallback;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;

public final class ActionClickListener6 implements View.OnClickListener {
   /**
    * Selects the branch in onClick and is fixed for the listener's lifetime, so one instance
    * always does the same action.
    */
   public final int type;
   /**
    * Activity the chosen branch acts on; it must be the subclass matching type.
    */
   public final app.base.BaseActivity target;

   @Override
   public final void onClick(View view) {
      int action = this.type;
      app.base.BaseActivity host = this.target;
      PipEditActivity pipActivity;
      switch (action) {
         case 0:
            BlendingActivity blendingActivity = (BlendingActivity)host;
            action = BlendingActivity.MODE_DEFAULT;
            blendingActivity.onBack(false);
            return;
         case 1:
            CommentsActivity commentsActivity = (CommentsActivity)host;
            // Only the exact empty string is rejected here; text made only of spaces goes on to
            // the word check and can be posted.
            if (!commentsActivity.commentEditText.getText().toString().equals("")) {
               try {
                  // The word check returns a collection, and a single TRUE in it blocks the post,
                  // leaves the typed text in place and shows a toast.
                  if (commentsActivity.checkAbusiveWords(commentsActivity.commentEditText.getText().toString()).contains(Boolean.TRUE)) {
                     Toast.makeText(commentsActivity.getApplicationContext(), "we don't allow abusive comments.", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  try {
                     // Keyboard toggling has its own try block, so a failure there is only logged
                     // and the post still goes ahead.
                     InputMethodManager inputManager = (InputMethodManager)commentsActivity.getApplicationContext().getSystemService("input_method");
                     if (inputManager != null) {
                        inputManager.toggleSoftInput(1, 0);
                     }
                  } catch (Exception keyboardError) {
                     keyboardError.printStackTrace();
                  }

                  // Progress is shown before the asynchronous write begins, and nothing in this
                  // method hides it again; commentEdited is set to true as the post starts.
                  commentsActivity.progressLayout.setVisibility(View.VISIBLE);
                  commentsActivity.commentEdited = true;
                  // The text is read again and kept in comment because the field is cleared below,
                  // before the write finishes, and the success listener receives this copy.
                  String comment = commentsActivity.commentEditText.getText().toString();
                  CommentsData commentsData = new CommentsData();
                  commentsData.setKey(commentsActivity.photo.getKey());
                  commentsData.setComment(comment);
                  commentsData.setUser(commentsActivity.currentUser.getUid());
                  commentsData.setName(commentsActivity.currentUser.getDisplayName());
                  // A user with no photo URL stores null instead of failing on toString.
                  commentsData.setPhotoUrl(commentsActivity.currentUser.getPhotoUrl() != null ? commentsActivity.currentUser.getPhotoUrl().toString() : null);
                  commentsData.setTime(System.currentTimeMillis());
                  // Clearing the box at once means a second tap without new text reaches the
                  // empty-text branch instead of sending the same comment again.
                  commentsActivity.commentEditText.setText("");
                  String userId = commentsActivity.currentUser.getUid();
                  // The data is set on the document whose id is the poster's uid. The success
                  // listener gets the activity, data and text, and the failure listener gets only
                  // the activity.
                  commentsActivity.commentsRepository.document(userId).set(commentsData).addOnSuccessListener(new CommentsSuccessListener(commentsActivity, commentsData, comment)).addOnFailureListener(new CommentsFailureListener(commentsActivity));
                  return;
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }
            }

            // Reached only for empty text, which shows a prompt and resets the field to empty.
            Toast.makeText(commentsActivity.getApplicationContext(), "Please Enter Comment", Toast.LENGTH_SHORT).show();
            commentsActivity.commentEditText.setText("");
            return;
         case 2:
            FramesActivity framesActivity = (FramesActivity)host;
            action = FramesActivity.DEFAULT_TAG;
            framesActivity.resetTextSelection();
            return;
         case 3:
            ((LoginActivity)host).logoutDialog.dismiss();
            return;
         case 4:
            PhotoClubActivity photoClubActivity = (PhotoClubActivity)host;
            action = PhotoClubActivity.lockCounter;
            photoClubActivity.getClass();

            try {
               // The erase button hides before the work starts. MultiCallback mode 5 then runs on
               // an I/O thread, and UriLoadCallback receives the result on the main thread.
               photoClubActivity.eraseButton.setVisibility(View.GONE);
               io.reactivex.rxjava3.disposables.CompositeDisposable disposables = photoClubActivity.disposables;
               io.reactivex.rxjava3.core.Observable<String> source = io.reactivex.rxjava3.core.Observable.just("");
               MultiCallback mapper = new MultiCallback(photoClubActivity, 5);
               io.reactivex.rxjava3.core.Observable<Object> observable = source.map(mapper)
                       .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                       .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
               UriLoadCallback observer = new UriLoadCallback(photoClubActivity);
               observable.subscribe(observer);
               // Adding the observer to the activity's composite lets the pending work be disposed
               // together with the activity's other subscriptions.
               disposables.add(observer);
               return;
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
         case 5:
            PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity)host;
            if (collageActivity.textInput.getText() != null) {
               // Text that trims to nothing only shows a toast, and null text does nothing at all.
               if (collageActivity.textInput.getText().toString().trim().length() == 0) {
                  Toast.makeText(collageActivity.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
               } else {
                  // There are three outcomes. A shown panel with the keyboard down closes the
                  // panel. A shown panel with the keyboard up hides the keyboard and keeps the
                  // panel. A hidden panel raises the keyboard and shows the panel.
                  if (collageActivity.textPanelVisible) {
                     if (!collageActivity.keyboardVisible) {
                        collageActivity.setTextPanelVisible(false);
                        return;
                     }

                     collageActivity.setKeyboardVisible(false);
                  } else {
                     collageActivity.setKeyboardVisible(true);
                  }

                  collageActivity.setTextPanelVisible(true);
               }
            }
            break;
         default:
            pipActivity = (PipEditActivity)host;
            action = PipEditActivity.NO_FLAGS;
            pipActivity.getClass();

            try {
               pipActivity.blurLayout.startAnimation(pipActivity.buttonAnim);
               // Here 4 and 0 are View.INVISIBLE and View.VISIBLE. Opening blur first zooms the
               // frames panel out if it is showing, so this path never leaves both panels open.
               // Any other blur state, GONE included, takes the hiding branch.
               if (pipActivity.blurRelLayout.getVisibility() == 4) {
                  if (pipActivity.framesRecyclerLayout.getVisibility() == 0) {
                     pipActivity.framesRecyclerLayout.startAnimation(pipActivity.zoomExitAnim);
                     pipActivity.framesRecyclerLayout.setVisibility(View.INVISIBLE);
                  }

                  pipActivity.blurRelLayout.startAnimation(pipActivity.zoomEnterAnim);
                  pipActivity.blurRelLayout.setVisibility(View.VISIBLE);
               } else {
                  pipActivity.blurRelLayout.startAnimation(pipActivity.zoomExitAnim);
                  pipActivity.blurRelLayout.setVisibility(View.INVISIBLE);
               }
               break;
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

   }

   public ActionClickListener6(app.base.BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }
}
