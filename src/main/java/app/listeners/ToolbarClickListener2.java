/*
 * Dispatches a click by the constructor's type. Type 0 confirms text in the blending screen's text
 * dialog, and 1 opens the sticker picker from the photo club screen. Any other value ends sticker
 * and overlay editing in the collage editor. Each branch casts the target to the activity its type
 * expects.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

public final class ToolbarClickListener2 implements View.OnClickListener {
   public final int type;
   public final app.base.BaseActivity target;

   @Override
   public final void onClick(View view) {
      int action = this.type;
      app.base.BaseActivity host = this.target;
      PhotoCollageEditActivity collageActivity;
      switch (action) {
         case 0:
            BlendingActivity blendingActivity = (BlendingActivity)host;
            if (blendingActivity.textEditText.getText() != null) {
               // Blank or whitespace-only text only shows a toast and keeps the dialog open; null
               // text does nothing.
               if (blendingActivity.textEditText.getText().toString().trim().length() == 0) {
                  Toast.makeText(blendingActivity.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
               } else {
                  // Editing with no change closes the dialog with false and stops. Editing with a
                  // change updates the preview with false, and new text updates it with true; both
                  // then close with true.
                  if (blendingActivity.isEditingText) {
                     if (!blendingActivity.isTextChanged) {
                        blendingActivity.closeTextDialog(false);
                        return;
                     }

                     blendingActivity.updatePreviewText(false);
                  } else {
                     blendingActivity.updatePreviewText(true);
                  }

                  blendingActivity.closeTextDialog(true);
               }
            }
            break;
         case 1:
            PhotoClubActivity photoClubActivity = (PhotoClubActivity)host;
            action = PhotoClubActivity.lockCounter;
            photoClubActivity.getClass();

            try {
               // If the background panel is open (state 1), it zooms out and the state becomes 3
               // before the sticker screen opens.
               if (photoClubActivity.panelState == 1) {
                  photoClubActivity.bgRecycler.startAnimation(photoClubActivity.zoomOutAnim);
                  photoClubActivity.bgRecycler.setVisibility(View.INVISIBLE);
                  photoClubActivity.panelState = 3;
                  photoClubActivity.panelVisible = false;
               }

               // Request code 1000 identifies this launch when StickersActivity's result comes
               // back to the activity.
               photoClubActivity.startActivityForResult(new Intent(photoClubActivity.getApplicationContext(), StickersActivity.class), 1000);
               break;
            } catch (Exception e) {
               e.printStackTrace();
               break;
            }
         default:
            collageActivity = (PhotoCollageEditActivity)host;
            action = PhotoCollageEditActivity.DEFAULT_INDEX;
            collageActivity.getClass();

            try {
               // The sticker selection is cleared before the active overlay is committed, and an
               // exception in either call is only logged.
               collageActivity.clearStickerSelection();
               collageActivity.commitActiveOverlay();
               break;
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

   }

   public ToolbarClickListener2(app.base.BaseActivity target, int type) {
      this.type = type;
      this.target = target;
   }
}
