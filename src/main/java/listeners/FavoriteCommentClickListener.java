package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import app.ads.util.NetworkChecker;

/**
 * The comment row of a favourite post: remembers the row and opens its comments (request 143),
 * as the Likes screen does (ClickDispatcher2 kind 0). Only post rows show the comment row.
 */
public final class FavoriteCommentClickListener implements View.OnClickListener {
    public final FavoritesActivity.FavoritesAdapter adapter;
    public final FavoritesActivity.FavoritesAdapter.FavoritesViewHolder holder;

    public FavoriteCommentClickListener(FavoritesActivity.FavoritesAdapter adapter, FavoritesActivity.FavoritesAdapter.FavoritesViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        FavoritesActivity activity = adapter.activity;
        Context context = adapter.context;
        if (NetworkChecker.isNetworkAvailable(context)) {
            try {
                int position = activity.selectedPosition = holder.getAdapterPosition();
                final Photo item = (Photo) adapter.items.get(position);
                Intent intent = new Intent(context, CommentsActivity.class);
                intent.putExtra("post", item);
                activity.startActivityForResult(intent, 143);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
