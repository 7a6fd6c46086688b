/*
 * Appends one page of the user's uploads to the fragment's list and hands that list to the
 * adapter. The page size becomes previousTotal, and the page's last document is kept in
 * pendingCallback. isLoadingMore is cleared whether the page parses or throws, while an empty page
 * changes none of these. The progress bar is hidden either way.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment.UserUploadAdapter;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;

public final class PhotosLoadListener implements OnSuccessListener {

    public final MyUploadFragment fragment;

    public PhotosLoadListener(MyUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object documents) {
        QuerySnapshot querySnapshot = (QuerySnapshot) documents;
        int u0 = MyUploadFragment.INITIAL_INDEX;
        MyUploadFragment fragment = this.fragment;
        fragment.getClass();
        if (querySnapshot.size() != 0) {
            try {
                // For a page of 10 documents previousTotal is 10 and index 9, the last one, is
                // stored; the nonzero size check keeps the index from being -1.
                fragment.previousTotal = querySnapshot.size();
                // Last document of this page
                fragment.pendingCallback = (DocumentSnapshot) querySnapshot.getDocuments().get(fragment.previousTotal - 1);
                for (QueryDocumentSnapshot doc : querySnapshot) {
                    Photo photo = doc.toObject(Photo.class);
                    ArrayList<Photo> arrayList = fragment.photos;
                    arrayList.add(photo);
                }
                UserUploadAdapter adapter = fragment.adapter;
                // The adapter shares the fragment's list object, so later appends reach it on the
                // next notify.
                adapter.photos = fragment.photos;
                adapter.notifyDataSetChanged();
                fragment.isLoadingMore = false;
            } catch (Exception e) {
                e.printStackTrace();
                fragment.isLoadingMore = false;
            }
        }
        // Hidden in every case, even when parsing threw.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
