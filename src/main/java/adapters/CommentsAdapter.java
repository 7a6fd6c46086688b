/*
 * Binds a list of CommentsData to comment_item rows. onBindViewHolder fills in the name, text and
 * picture, and it attaches a CommentClickListener only when the signed-in Firebase user's uid
 * equals the comment's user. That listener reads the row's current adapter position at tap time
 * and passes it to the CommentsActivity.CommentActionListener given to the constructor. items is
 * read on every bind and count, so after the list is replaced or edited the adapter must be
 * notified for the rows to follow.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;

import java.util.ArrayList;

/**
 * The comments of a post (layout comment_item): the writer's picture and name over the text. A
 * tap on the signed-in user's own comment goes to the listener, which opens the edit/delete sheet.
 */
public final class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Not final, so the list can be swapped for another one; getItemCount and onBindViewHolder
     * read whichever list is held at that moment.
     */
    public ArrayList<CommentsData> items;
    public final CommentsActivity.CommentActionListener listener;

    public CommentsAdapter(Context context, ArrayList<CommentsData> items, CommentsActivity.CommentActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CommentViewHolder holder = (CommentViewHolder) viewHolder;
        try {
            CommentsData comment = items.get(position);
            holder.name.setText(comment.getName());
            holder.text.setText(comment.getComment());
            // A row with no photo URL cancels any load still pending for a recycled view and
            // empties the image, so it never shows the previous comment's picture.
            if (comment.getPhotoUrl() != null) {
                Glide.with(context).load(comment.getPhotoUrl()).centerCrop().into(holder.userImage);
            } else {
                Glide.clear(holder.userImage);
                holder.userImage.setImageDrawable(null);
            }
            // When the user is signed out (null) or the comment has another writer, the click
            // listener is cleared, so a recycled row that held an own comment stops opening the
            // sheet.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null && user.getUid().equals(comment.getUser())) {
                holder.itemView.setOnClickListener(new CommentClickListener(this, holder));
            } else {
                holder.itemView.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView userImage;
        public final TextView name, text;

        public CommentViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.comment_user_image);
            name = itemView.findViewById(R.id.comment_user_name);
            text = itemView.findViewById(R.id.comment_text);
        }
    }

    /** Own comment tapped: hand its position to the listener. */
    public static final class CommentClickListener implements View.OnClickListener {
        public final CommentsAdapter adapter;
        public final CommentViewHolder holder;

        public CommentClickListener(CommentsAdapter adapter, CommentViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            try {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout; that value goes to the listener unchecked.
                adapter.listener.onCommentSelected(holder.getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
