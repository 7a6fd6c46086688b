/*
 * Reloads the trending photos when a category tag is tapped. The tag text at the holder's position
 * picks the sort field. A Firestore query is then sent for documents in the users collection whose
 * approved field is approved, with success going to TrendingSuccessListener (kind 1) and failure
 * to TrendingLoadingHider.
 */
package app.listeners2;

import com.google.firebase.firestore.Query;
import android.view.View;

import app.background.TrendingSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

public final class TrendingCategoryClickListener implements View.OnClickListener {
    public final TrendingFragment.TagAdapter outer;
    public final TrendingFragment.TagAdapter.TagViewHolder holder;

    public TrendingCategoryClickListener(TrendingFragment.TagAdapter outer, TrendingFragment.TagAdapter.TagViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TrendingFragment.TagAdapter adapter = this.outer;
        // This lookup sits outside the try, so a bad position throws out of onClick.
        String category = adapter.tags.get(holder.getPosition());
        TrendingFragment fragment = adapter.fragment;
        try {
            // The progress layout is shown before the query starts. The failure listener hides it
            // again.
            fragment.progressLayout.setVisibility(View.VISIBLE);
            String orderField = "comment_count";
            // The match ignores case: "Top Downloads" sorts by views, "Most Liked" by likes, and
            // every other tag keeps comment_count.
            if (category.equalsIgnoreCase("Top Downloads")) {
                orderField = "views";
            } else if (category.equalsIgnoreCase("Most Liked")) {
                orderField = "likes";
            }
            // approved is compared with the string "true", not a boolean. The query returns at
            // most 20 documents, highest value of the chosen field first.
            fragment.firestore.collection("users")
                    .whereEqualTo("approved", "true")
                    .orderBy(orderField, Query.Direction.DESCENDING)
                    .limit(20)
                    .get()
                    .addOnSuccessListener(new TrendingSuccessListener(fragment, 1))
                    .addOnFailureListener(new TrendingLoadingHider(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
