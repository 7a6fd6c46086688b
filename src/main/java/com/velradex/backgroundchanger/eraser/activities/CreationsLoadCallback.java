/*
 * Gets the end of the background creations load on the main thread and either builds the grid or
 * shows the empty state. On completion it creates the activity's adapter, restores the saved
 * scroll position and re-marks items that were selected for deletion before a restore. It then
 * queues the banner loader. The value passed to onNext is ignored, and onError does nothing, so a
 * failed load leaves the screen untouched.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.media.Media;

import banner.BannerLoader;
import io.reactivex.rxjava3.observers.DisposableObserver;

public final class CreationsLoadCallback extends DisposableObserver {
    public final ShowCreationsActivity activity;
    public final StaggeredGridLayoutManager manager;

    public CreationsLoadCallback(ShowCreationsActivity activity, StaggeredGridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public final void onNext(Object o) {
        Integer count = (Integer) o;
    }

    @Override
    public final void onComplete() {
        try {
            // adContainer is looked up here because onCreate never assigns it. BannerAdListener
            // and the posted banner loader both read it later.
            activity.adContainer = activity.findViewById(R.id.ad_view_container);

            if (activity.mediaList.size() > 0) {
                activity.noImagesView.setVisibility(View.GONE);
                // The adapter must be built after mediaList is filled. Its constructor adds one
                // false flag per item to selectedFlags, and the loop below indexes those flags.
                activity.adapter = activity.new CreationsAdapter();
                activity.recyclerView.setAdapter(activity.adapter);
                if (activity.layoutState != null) {
                    // layoutState comes from the saved Bundle in onCreate. It is applied after
                    // setAdapter so the manager has items to position.
                    this.manager.onRestoreInstanceState(activity.layoutState);
                }

                if (activity.deleteMediaList != null) {
                    if (activity.deleteMediaList.size() > 0) {
                        try {
                            // Items are matched by path, and only the first entry with that path
                            // is marked. For example, saved [B] against a list [A,B,C] gives flags
                            // [false,true,false]. A saved path that is no longer in the list marks
                            // nothing, yet it still counts in the number shown below.
                            for (int i = 0; i < activity.deleteMediaList.size(); i++) {
                                Media media = activity.deleteMediaList.get(i);
                                for (int j = 0; j < activity.mediaList.size(); j++) {
                                    if (activity.mediaList.get(j).path.equals(media.path)) {
                                        activity.selectedFlags.set(j, true);
                                        break;
                                    }
                                }
                            }
                            // A restored selection switches the header to the delete bar: count,
                            // delete and cancel are shown, and the title and back button are
                            // hidden.
                            activity.deleteCountView.setText(String.valueOf(activity.deleteMediaList.size()));
                            activity.deleteView.setVisibility(View.VISIBLE);
                            activity.deleteCountView.setVisibility(View.VISIBLE);
                            activity.cancelView.setVisibility(View.VISIBLE);
                            activity.creationTextView.setVisibility(View.GONE);
                            activity.backFrameLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        activity.creationTextView.setVisibility(View.VISIBLE);
                        activity.backFrameLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.creationTextView.setVisibility(View.VISIBLE);
                    activity.backFrameLayout.setVisibility(View.VISIBLE);
                }

                // The banner loader is posted rather than run, so it executes after the container
                // has been laid out. It is only queued when there is at least one creation.
                activity.adContainer.post(new BannerLoader(this, 1));
            } else {
                activity.noImagesView.setVisibility(View.VISIBLE);
                // An empty list shows the placeholder, hides the ad area and queues no banner.
                activity.adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(Throwable throwable) {
    }
}
