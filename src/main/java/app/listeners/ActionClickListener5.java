/*
 * Handles two unrelated clicks, chosen by kind. Kind 0 submits the text typed in a comment bottom
 * sheet through CommentsActivity.saveComment. Any other kind switches EchoActivity's image grid to
 * category 14. In both cases owner, view and callback are cast to the types that branch expects.
 * They must therefore be passed together with the matching kind, or the casts throw
 * ClassCastException.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.background.BackgroundAssets;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.Objects;

public final class ActionClickListener5 implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 for the comment submit, any other value for the category
     * switch.
     */
    public final int kind;
    /**
     * Holds a CommentsActivity.CreationShareActivityListener for kind 0 and an EchoActivity
     * otherwise.
     */
    public final Object owner;

    public final View view;
    /**
     * A BottomSheetDialog for kind 0 and the tapped TextView otherwise; both are typed as
     * KeyEvent.Callback.
     */
    public final KeyEvent.Callback callback;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.callback;
        View boundView = this.view;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                CommentsActivity.CreationShareActivityListener listener = (CommentsActivity.CreationShareActivityListener) owner;
                EditText editText = (EditText) boundView;
                BottomSheetDialog dialog = (BottomSheetDialog) callback;
                listener.getClass();
                Objects.requireNonNull(editText);
                // Only the exact empty string is rejected, so whitespace such as "  " is not equal
                // to "" and is saved as a comment.
                if (!editText.getText().toString().equals("")) {
                    try {
                        // If saveComment throws, the progress layout stays visible, the dialog
                        // stays open and the typed text is kept.
                        listener.activity.progressLayout.setVisibility(View.VISIBLE);
                        CommentsActivity.saveComment(listener.activity, editText.getText().toString());
                        // The dialog is dismissed and the box is cleared only after saveComment
                        // returns without throwing.
                        dialog.dismiss();
                        editText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(listener.activity.getApplicationContext(), "Please enter comment", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                EchoActivity activity = (EchoActivity) owner;
                LinearLayout linearLayout = (LinearLayout) boundView;
                TextView textView = (TextView) callback;

                // Tapping the tab that is already selected returns before any recolouring or
                // adapter rebuild.
                if (activity.categoryId == 14) {
                    return;
                }
                // The old category is read before categoryId is overwritten, so the old tab can
                // still be found: categoryId 5 greys child 3.
                int previousCategory = activity.categoryId;
                try {
                    // Tabs start at category 2, so the previous tab sits at index category - 2.
                    ((TextView) linearLayout.getChildAt(previousCategory - 2))


                            .setTextColor(activity.getResources().getColor(R.color.disable_text));
                    // If the recolour above throws, for example on a null child, the catch skips
                    // this assignment and categoryId keeps its old value.
                    activity.categoryId = 14;
                    textView.setTextColor(activity.getResources().getColor(R.color.bg_color));
                    activity.categoryRecycler.scrollToPosition(0);
                    activity.getApplicationContext();
                    activity.gridLayoutManager = new GridLayoutManagerWrapper(5);
                    activity.categoryRecycler.setLayoutManager(activity.gridLayoutManager);

                    // A new adapter replaces the old one on every switch, built from the flower
                    // icons, files and previous list in "download_previous" mode.
                    activity.categoryAdapter = activity.new ImageAdapter(activity, BackgroundAssets.flowersIcons, activity.flowerFiles, activity.flowerPrevious, "download_previous");

                    activity.categoryRecycler.setAdapter(activity.categoryAdapter);
                    activity.categoryAdapter.getClass();

                    activity.categoryAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Stores the four arguments unchanged; their meaning depends on kind.
     */
    public ActionClickListener5(Object owner, View view, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
        this.callback = callback;
    }
}
