/*
 * Handles a successful Firestore query: each returned document is converted to PresetData and
 * appended to the activity's item list. The list is then either handed to the adapter and redrawn,
 * or, if it is empty, the Lottie view is shown instead.
 */
package app.listeners;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A raw OnSuccessListener, so the result arrives as Object and is cast to QuerySnapshot; any other
 * result type throws ClassCastException.
 */
public final class LikesLoadListener2 implements OnSuccessListener {
    public final LikesActivity activity;
    public final LottieAnimationView loadingView;

    @Override
    public final void onSuccess(Object o) {
        QuerySnapshot preset_list = (QuerySnapshot) o;
        // This is the activity's own list rather than a copy, so documents are appended to what it
        // already holds, and a second successful call adds the same documents again.
        ArrayList<Object> data_items = activity.items;
        if (preset_list.size() > 0) {
            Iterator<QueryDocumentSnapshot> iterator = preset_list.iterator();
            while (iterator.hasNext()) {
                QueryDocumentSnapshot entry = iterator.next();
                PresetData data = (PresetData) entry.toObject(PresetData.class);
                data_items.add(data);
            }
        }
        // The check is on the whole list, so items held from earlier keep the list shown even when
        // this query returned nothing.
        if (data_items.size() > 0) {
            activity.progressLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            activity.adapter.items = data_items;
            activity.adapter.notifyDataSetChanged();
        } else {
            activity.progressLayout.setVisibility(View.GONE);
            // With no items the progress layout is still hidden, and the Lottie view is made
            // visible instead of hidden.
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public LikesLoadListener2(LikesActivity activity, LottieAnimationView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }
}
