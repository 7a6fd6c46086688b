/*
 * Click handler with three roles picked by kind, each needing a matching owner and view object or
 * the casts throw. Kind 0 opens the font panel of a FramesActivity on the given RecyclerView; kind
 * 1 starts toggling a like for the row of a LikesActivity.LikesAdapter holder; any other kind
 * filters a PresetFragment by the tag in the row of a TagsAdapter holder.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import app.ads.util.NetworkChecker;

public final class MultiActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * Second object whose type depends on kind: the font RecyclerView for kind 0, otherwise the
     * row's ViewHolder.
     */
    public final Object view;

    public MultiActionClickListener(int kind, Object owner, Object view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        switch(kind) {
            case 0:
                FramesActivity framesActivity = (FramesActivity) owner;
                RecyclerView fontRecyclerView = (RecyclerView) this.view;
                int DEFAULT_TAG = FramesActivity.DEFAULT_TAG;
                try {
                    framesActivity.getApplicationContext();
                    // A layout manager and a new FontAdapter are installed each time the panel
                    // opens, then only the font sub-layout of the decorate card is left visible.
                    fontRecyclerView.setLayoutManager(new GridLayoutManagerWrapper());
                    framesActivity.fontAdapter = framesActivity.new FontAdapter();
                    fontRecyclerView.setAdapter(framesActivity.fontAdapter);
                    framesActivity.decorateCard.setVisibility(View.VISIBLE);
                    framesActivity.textColorLayout.setVisibility(View.GONE);
                    framesActivity.textSizeLayout.setVisibility(View.GONE);
                    framesActivity.textFontLayout.setVisibility(View.VISIBLE);
                    if (framesActivity.fontAdapter != null) {
                        // Copies the sticker's stored font index into fontIndex before the redraw,
                        // so the adapter marks the sticker's current font.
                        framesActivity.fontIndex = framesActivity.stickerState.fontIndex;
                        framesActivity.fontAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                LikesActivity.LikesAdapter likesAdapter = (LikesActivity.LikesAdapter) owner;
                RecyclerView.ViewHolder holder = (LikesActivity.LikesAdapter.LikesViewHolder) this.view;
                Context context = likesAdapter.context;
                // Without a network only a No Internet toast appears; with a network but no
                // signed-in user the tap does nothing.
                if (NetworkChecker.isNetworkAvailable(context)) {
                    if (likesAdapter.user != null) {
                        try {
                            // If the holder has no adapter position (-1), items.get throws before
                            // the progress overlay appears, and the exception is printed.
                            int position = holder.getAdapterPosition();
                            Object o = likesAdapter.items.get(position);
                            likesAdapter.activity.progressLayout.setVisibility(View.VISIBLE);
                            // Photos are addressed in the users collection by key and presets in
                            // the presets collection by type; the last argument tells toggleLike
                            // which of the two it has.
                            boolean isPhoto = o instanceof Photo;
                            FirebaseFirestore firestore = likesAdapter.firestore;
                            if (isPhoto) {
                                Photo photo = (Photo) o;
                                likesAdapter.toggleLike(firestore.collection("users").document(photo.getKey()), photo, position, false);
                            } else {
                                PresetData data = (PresetData) o;
                                likesAdapter.toggleLike(firestore.collection("presets").document(data.getType()), data, position, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                PresetFragment.TagsAdapter tagsAdapter = (PresetFragment.TagsAdapter) owner;
                RecyclerView.ViewHolder tagHolder = (PresetFragment.TagsAdapter.TagViewHolder) this.view;
                // The tag at the tapped row is handed, with the owning fragment, to
                // PresetFragment.filterByTag.
                String tag = tagsAdapter.tags.get(tagHolder.getAdapterPosition());
                PresetFragment.filterByTag(tagsAdapter.fragment, tag);
                break;
        }
    }
}
