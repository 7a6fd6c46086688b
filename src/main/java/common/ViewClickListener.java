package common;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

import app.listeners.ActionClickListener5;

import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;

/**
 * Click listener, switch on kind (also written ui.ViewClickListener at a call site). kind 7: cell 2
 * of a ClassicFragment collage reports its position. Other areas add their kinds (3: comments).
 */
public final class ViewClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                // CommentsActivity's edit sheet: edit the user's own comment in a second sheet,
                // prefilled with the current text; its send button saves it (ActionClickListener5).
                CommentsActivity activity = (CommentsActivity) target;
                try {
                    if (activity.editCommentSheet != null && activity.editCommentSheet.isShowing()) {
                        activity.editCommentSheet.dismiss();
                    }
                    BottomSheetDialog editDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
                    editDialog.setContentView(R.layout.edit_comment_input);
                    EditText editText = editDialog.findViewById(R.id.edit_comment_text);
                    ImageView saveButton = editDialog.findViewById(R.id.save_comment);
                    editText.setText(activity.comments.get(activity.selectedPosition).getComment());
                    saveButton.setOnClickListener(new ActionClickListener5(activity.commentActionListener, editText, editDialog, 0));
                    editDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 7:
                ((ClassicFragment) target).sendCallbackPosition(2);
                return;
            default:
                return;
        }
    }
}
