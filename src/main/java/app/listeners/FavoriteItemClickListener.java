/*
 * Click handler for a favorites row that toggles the item's favorite state in Firestore. It needs
 * a network connection and a signed-in user on the adapter, then picks the document by item type.
 * A Photo maps to users/<key>, and anything else, cast to PresetData, maps to presets/<type>. The
 * last argument of toggleFavorite is false for a Photo and true for a PresetData.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class FavoriteItemClickListener implements View.OnClickListener {
    public final FavoritesActivity.FavoritesAdapter adapter;
    public final FavoritesActivity.FavoritesAdapter.FavoritesViewHolder holder;

    public FavoriteItemClickListener(FavoritesActivity.FavoritesAdapter adapter, FavoritesActivity.FavoritesAdapter.FavoritesViewHolder favoritesViewHolder) {
        this.adapter = adapter;
        this.holder = favoritesViewHolder;
    }

    @Override
    public final void onClick(View view) {
        FavoritesActivity.FavoritesAdapter.FavoritesViewHolder viewHolder = this.holder;
        FavoritesActivity.FavoritesAdapter adapter = this.adapter;
        Context context = adapter.context;
        if (!app.ads.util.NetworkChecker.isNetworkAvailable(context)) {
            Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
        } else {
            // With no user the click is ignored silently, unlike the no-network case, which shows
            // a toast.
            if (adapter.user == null) {
                return;
            }
            try {
                // A holder with no position gives -1, which makes items.get throw; the exception
                // is printed and the progress layout is not shown.
                int adapterPosition = viewHolder.getAdapterPosition();
                Object item = adapter.items.get(adapterPosition);
                adapter.activity.progressLayout.setVisibility(View.VISIBLE);
                boolean z = item instanceof Photo;
                FirebaseFirestore firestore = adapter.firestore;
                if (z) {
                    Photo photo = (Photo) item;
                    adapter.toggleFavorite(firestore.collection("users").document(photo.getKey()), photo, adapterPosition, false);
                } else {
                    PresetData presetData = (PresetData) item;
                    adapter.toggleFavorite(firestore.collection("presets").document(presetData.getType()), presetData, adapterPosition, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
