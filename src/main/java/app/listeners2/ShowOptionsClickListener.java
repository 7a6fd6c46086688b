/*
 * Opens the delete confirmation for one upload row. At click time it reads the row's current
 * adapter position, then wires the dialog's cancel button to CloseClickListener with code 6. It
 * also wires the adapter's loginLayout to a DeleteConfirmListener for this photo and shows the
 * shared confirmDialog.
 */
package app.listeners2;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CloseClickListener;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment.UserUploadAdapter;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class ShowOptionsClickListener implements View.OnClickListener {

    public final Photo photo;
    public final int position;
    public final UserUploadAdapter holder;
    public final UserUploadAdapter.UserUploadViewHolder itemHolder;

    public ShowOptionsClickListener(UserUploadAdapter holder, UserUploadAdapter.UserUploadViewHolder itemHolder, Photo photo, int position) {
        this.holder = holder;
        this.itemHolder = itemHolder;
        this.photo = photo;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder itemHolder = this.itemHolder;
        Photo photo = this.photo;
        int position = this.position;
        UserUploadAdapter holder = this.holder;
        holder.getClass();
        int sPosition;
        try {
            // Read at click time; if itemHolder.getAdapterPosition() throws, the click is ignored and no dialog
            // appears.
            sPosition = itemHolder.getAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The dialog belongs to the adapter and is shared by every row, so its listeners are
        // replaced on each click and target the row tapped last.
        Dialog confirmDialog = holder.confirmDialog;
        try {
            confirmDialog.findViewById(R.id.cancel)
                    .setOnClickListener(new CloseClickListener(holder, 6));
            // sPosition goes in as the rating argument and the construction-time position as
            // position; PhotoRemovedListener later uses them for the removed row and the rebind
            // start.
            holder.loginLayout.setOnClickListener(new DeleteConfirmListener(holder, photo, sPosition, position));
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
