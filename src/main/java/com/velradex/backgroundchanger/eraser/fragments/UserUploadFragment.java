/*
 * Shows approved posts from the Firestore "users" collection in a two-column staggered grid,
 * newest first by "time", loading 20 at first. UserUploadTask posts a paging task whenever the
 * last item comes into view, with no cap on the number of posts. Row callbacks in UploadListener
 * update the local photos list and then pass the change on through the host, cast to Launcher, or
 * write it directly into launcher.trendingFragment for favorites. onAttach builds photoListener
 * before onCreateView hands it to the adapter.
 */
package com.velradex.backgroundchanger.eraser.fragments;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.DocumentSnapshot;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.util.ArrayList;


import app.background.MediaUtils;
import app.background.DispatchRunnable;

import app.listeners.SuccessDispatcher;

import adapters.PhotoAdapter;

import app.listeners2.UserUploadNoOpFailureListener;
import app.listeners2.UserUploadLoadSuccessListener;
import app.listeners2.UserUploadFailureDispatcher;

import app.dialog.InfoDialog;

import eraser.dispatch.TaskDispatcher;

import interfaces.PhotoActionListener;

public class UserUploadFragment extends Fragment {
    /**
     * Passed to PhotoAdapter in onCreateView; each change here is followed by a notify call for
     * the affected position.
     */
    public final ArrayList<Photo> photos = new ArrayList<>();
    public ProgressBar progressBar;
    public PhotoAdapter photoAdapter;
    public FirebaseFirestore firestore;
    /**
     * Written by onOpenComments and read back by onActivityResult.
     */
    public int selectedPosition;
    public ConstraintLayout progressLayout;
    public float columnWidth;
    public int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Set by UserUploadTask before it posts a paging task; while it stays true, no further task is
     * posted.
     */
    public boolean loadingMore = false;

    public static final int INITIAL_POSITION = 0;
    public int scrollOffset;
    public DocumentSnapshot helper;
    /**
     * Cast to Launcher in the like and view callbacks and in the favorite callback.
     */
    public UploadHost host;

    /**
     * 17dp in pixels, stored in onCreateView.
     */
    public int padding;

    /**
     * Called by Launcher after the signed-in account is deleted: the feed is drawn signed out and
     * the deleted user's posts are dropped from it (removeUserPhotos with that user pending).
     */
    public final void onAccountDeleted() {
        try {
            // Captured before currentUser is cleared, since removeUserPhotos reads pendingUser to
            // know whose posts to drop.
            photoAdapter.pendingUser = photoAdapter.currentUser;
            photoAdapter.currentUser = null;
            removeUserPhotos();
            photoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every post whose owner id equals the pending user's uid, ignoring case, then clears
     * pendingUser. With no pending user nothing happens; with an empty list the early return
     * leaves pendingUser set.
     */
    public final void removeUserPhotos() {
        final FirebaseUser user = photoAdapter.pendingUser;
        if (user != null) {
            try {
                // The loop reads a copy so that removals from photos don't disturb it; each match
                // is found again in the live list with indexOf.
                ArrayList change = new ArrayList(photos);
                final ArrayList<Integer> removed = new ArrayList<>();
                if (change.size() <= 0) {
                    return;
                }
                try {
                    for (int i = 0; i < change.size(); i++) {
                        // A null owner on a post, or a null value from user.getUid(), throws. The inner
                        // catch then leaves pendingUser set.
                        if (((Photo) change.get(i)).getUser().equalsIgnoreCase(user.getUid())) {
                            final int index = photos.indexOf(change.get(i));
                            if (index > -1) {
                                // Each index is taken after the earlier removals, so notifying the
                                // indices in order replays the same sequence of removals on the
                                // adapter.
                                removed.add(index);
                                photos.remove(index);
                            }
                        }
                    }
                    photoAdapter.pendingUser = null;
                    for (final Integer index : removed) {
                        photoAdapter.notifyItemRemoved(index);
                        photoAdapter.notifyItemRangeChanged(index, photos.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the like list and counts from another copy of the same post, matched by key; a post
     * not in this list is ignored.
     */
    public final void updateLikes(final Photo photo) {
        final int position = indexOfKey(photo.getKey());
        if (position != -1) {
            try {
                final Photo photo1 = photos.get(position);
                photo1.setUsers_liked(photo.getUsers_liked());
                photo1.setLikes(photo.getLikes());
                photo1.setTotalLikes(MediaUtils.formatCount(photo.getLikes()));
                photoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 143 matches the request code used in onOpenComments, and -1 is Activity.RESULT_OK.
        if (requestCode == 143 && resultCode == -1) {
            // Outside any try: a selectedPosition out of range throws IndexOutOfBoundsException
            // from this callback.
            final Photo photo = photos.get(selectedPosition);
            firestore.collection("users").document(photo.getKey()).get()
                    .addOnSuccessListener(new SuccessDispatcher(1, this, photo))
                    .addOnFailureListener(new UserUploadNoOpFailureListener());
        }
    }

    public PhotoActionListener photoListener;

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Created in onAttach, which runs before onCreateView, so the PhotoAdapter built there
        // receives a listener that is already set.
        photoListener = new UploadListener();
    }

    /** The uploads tab's post callbacks; `fragment` is this tab (read by TaskDispatcher). */
    public final class UploadListener implements PhotoActionListener {
            /**
             * Public handle on the enclosing tab for code holding only the listener, such as the
             * TaskDispatcher built in onLoginRequired.
             */
            public final UserUploadFragment fragment = UserUploadFragment.this;

            @Override
            public final void onPhotoLiked(final int position, final Photo photo) {
                if (photo != null) {
                    try {
                        // The local row changes first, then the Launcher is told for the trending
                        // tab; a host that is not a Launcher throws ClassCastException, caught
                        // after the local update.
                        final Photo photo1 = photos.get(position);
                        photo1.setUsers_liked(photo.getUsers_liked());
                        photo1.setLikes(photo.getLikes());
                        photo1.setTotalLikes(MediaUtils.formatCount(photo.getLikes()));
                        photoAdapter.notifyItemChanged(position);
                        ((Launcher) host).updateTrendingLikes(photo.getLikes(), photo.getKey(), photo.getUsers_liked());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onPhotoViewed(final int position, final Photo photo) {
                if (photo != null) {
                    try {
                        // Same order as likes, applied to the viewer list and the view count.
                        final Photo photo1 = photos.get(position);
                        photo1.setUsers_viewed(photo.getUsers_viewed());
                        photo1.setViews(photo.getViews());
                        photo1.setTotalViews(MediaUtils.formatCount(photo.getViews()));
                        photoAdapter.notifyItemChanged(position);
                        ((Launcher) host).updateTrendingViews(photo.getViews(), photo.getKey(), photo.getUsers_viewed());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onLoginRequired() {
                try {
                    // requireActivity throws IllegalStateException when the fragment is detached;
                    // the catch then skips the dialog.
                    InfoDialog dialog = new InfoDialog(requireActivity(), new TaskDispatcher(this, 7));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPhotoFavorited(final int position, final Photo photo) {
                try {
                    // A null photo throws here and is caught by the outer handler.
                    photos.get(position).setUsers_favorite(photo.getUsers_favorite());
                    photoAdapter.notifyItemChanged(position);
                    final String key = photo.getKey();
                    final ArrayList<String> users_favorite = photo.getUsers_favorite();
                    final Launcher launcher = (Launcher) host;
                    // mirror the favorite change in the trending list
                    try {
                        final TrendingFragment trendingFragment = launcher.trendingFragment;
                        final int index = trendingFragment.indexOfKey(key);
                        if (index == -1) {
                            // Returning here ends the callback; the uploads row was already
                            // redrawn.
                            return;
                        }
                        try {
                            trendingFragment.photos.get(index).setUsers_favorite(users_favorite);
                            trendingFragment.photoAdapter.notifyItemChanged(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onOpenComments(final int position, final Photo photo) {
                try {
                    // Kept so onActivityResult can find this post when the comments screen
                    // returns.
                    selectedPosition = position;
                    Intent commentsIntent = new Intent(getContext(), CommentsActivity.class);
                    commentsIntent.putExtra("post", photo);
                    startActivityForResult(commentsIntent, 143);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPresetLiked(final int position, final PresetData presetData) {
            }

            @Override
            public final void onPresetFavorited(final int position, final PresetData data) {
            }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        final View root = inflater.inflate(R.layout.user_upload, container, false);

        try {
            final LottieAnimationView anim = root.findViewById(R.id.lottianim);
            progressBar = root.findViewById(R.id.progressBar);
            progressLayout = root.findViewById(R.id.progress_layout);
            RecyclerView recyclerView = root.findViewById(R.id.user_upload);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            final ConstraintLayout signInLayout = root.findViewById(R.id.sign_in_layout);
            signInLayout.setVisibility(View.GONE);
            // No animator, so row changes and removals apply without animation.
            recyclerView.setItemAnimator(null);
            firestore = FirebaseFirestore.getInstance();

            final int spacing = ScreenUtils.dpToPx(17f, root.getContext());
            padding = spacing;
            final int totalSpacing = ScreenUtils.dpToPx(26f, root.getContext());
            final int screenWidth = root.getContext().getResources().getDisplayMetrics().widthPixels;
            // Integer division first: if dpToPx yields 78 for 26dp, a 1080px-wide screen gives 540
            // - 78 = 462.
            columnWidth = screenWidth / 2 - totalSpacing;
            photoAdapter = new PhotoAdapter(getContext(), photos, photoListener, progressLayout, firestore);
            recyclerView.setAdapter(photoAdapter);
            progressLayout.setVisibility(View.VISIBLE);

            // First page: posts whose "approved" field equals the string "true", newest "time"
            // first, at most 20; success and failure listeners both receive this fragment.
            firestore.collection("users").whereEqualTo("approved", "true")
                    .orderBy("time", Query.Direction.DESCENDING).limit(20).get()
                    .addOnSuccessListener(new UserUploadLoadSuccessListener(this, anim))
                    .addOnFailureListener(new UserUploadFailureDispatcher(this, 0));

            recyclerView.addOnScrollListener(new UserUploadTask(layoutManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    /** Pages the feed: loads the next 20 posts once the last row comes into view. */
    public final class UserUploadTask extends RecyclerView.OnScrollListener {
                /**
                 * Handle on the enclosing tab for the DispatchRunnable that receives this
                 * listener.
                 */
                public final UserUploadFragment fragment = UserUploadFragment.this;
                public final StaggeredGridLayoutManager layoutManager;

                public UserUploadTask(final StaggeredGridLayoutManager layoutManager) {
                    this.layoutManager = layoutManager;
                }

                @Override
                public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                }

                @Override
                public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    try {
                        // Only the first span's first visible position is used for the end-of-list
                        // test.
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        final int[] into = layoutManager.findFirstVisibleItemPositions(null);
                        if (into.length > 0) {
                            firstVisibleItem = into[0];
                        }

                        if (!loadingMore) {
                            // True once the last item is visible. Example: 20 items, first visible
                            // 7, 13 children gives 20 >= 20.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                // Set before posting so the repeated onScrolled calls of one
                                // gesture don't queue duplicate tasks.
                                loadingMore = true;
                                // With a 0ms delay the task runs on a later main-thread turn,
                                // after this callback returns.
                                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 5), 0L);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
    }

    /**
     * Returns the first position whose key equals key ignoring case, or -1 if there is none. A
     * null key throws, since it is the receiver of equalsIgnoreCase.
     */
    public final int indexOfKey(final String key) {
        int result = -1;
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                if (key.equalsIgnoreCase(photos.get(i).getKey())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Stores the raw and formatted comment counts for postKey's post and redraws it; unknown keys
     * are ignored.
     */
    public final void updateCommentCount(int count, String postKey) {
        final int position = indexOfKey(postKey);
        if (position != -1) {
            try {
                final Photo photo = photos.get(position);
                photo.setComment_count(count);
                photo.setTotalCommentCount(MediaUtils.formatCount(count));
                photoAdapter.notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Declares nothing; every use casts host to Launcher.
     */
    public interface UploadHost {
    }
}
