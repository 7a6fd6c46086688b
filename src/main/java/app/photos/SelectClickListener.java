/*
 * Handles a tap on an album row. It moves the selection highlight from the previously chosen album
 * to the tapped one, then reloads the image grid off the main thread and hands the result to a
 * LoadObserver on the main thread.
 */
package app.photos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.background.ViewCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class SelectClickListener implements View.OnClickListener {
    public final GallerySelectionManager.AlbumListAdapter adapter;
    public final GallerySelectionManager.AlbumListAdapter.AlbumViewHolder holder;

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder albumViewHolder = this.holder;
        GallerySelectionManager.AlbumListAdapter albumListAdapter = this.adapter;
        GallerySelectionManager gallerySelectionManager = albumListAdapter.manager;
        try {
            // spanCount is used here to keep the previous selection index before
            // selectedAlbumIndex is overwritten with the tapped row.
            gallerySelectionManager.spanCount = gallerySelectionManager.selectedAlbumIndex;
            int c = albumViewHolder.getAdapterPosition();
            gallerySelectionManager.selectedAlbumIndex = c;
            int i = gallerySelectionManager.spanCount;
            ArrayList<GallerySelectionManager.AlbumInfo> arrayList = gallerySelectionManager.albums;
            try {
                // Example: with the previous index 2 and a tap on row 5, row 2's selected flag is
                // cleared, row 5's is set, and both rows are redrawn; with no albums nothing
                // changes.
                if (arrayList.size() > 0) {
                    arrayList.get(i).selected = false;
                    gallerySelectionManager.albumAdapter.notifyItemChanged(i);
                    arrayList.get(c).selected = true;
                    gallerySelectionManager.albumAdapter.notifyItemChanged(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadObserver loadObserver = new LoadObserver(gallerySelectionManager);
            // The map step runs on an io thread, and the observer is registered in resultSubject
            // alongside other subscriptions.
            Observable.just("").map(new ViewCallback(gallerySelectionManager, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(loadObserver);
            gallerySelectionManager.resultSubject.add(loadObserver);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public SelectClickListener(GallerySelectionManager.AlbumListAdapter albumListAdapter, GallerySelectionManager.AlbumListAdapter.AlbumViewHolder albumViewHolder) {
        this.adapter = albumListAdapter;
        this.holder = albumViewHolder;
    }
}
