/*
 * Shows approved posts from the Firestore "users" collection in a two-column staggered grid, most
 * viewed first, under a row of three fixed tags. onCreateView runs the first 20-post query and
 * installs a scroll listener that posts a paging task when the end of the list is reached, up to
 * 150 posts. Like, view and favorite changes made in a row are written into the local photos list
 * first. They are then passed on to the uploads tab, through the host cast to Launcher or directly
 * into launcher.userUploadFragment. onAttach has to run before onCreateView, because the adapter
 * is given photoListener when it is built.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.listeners.PostedUiRunnable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseAuth;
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
import app.background.FailureHandler;

import app.listeners.HideOnFailureListener2;
import app.listeners.SuccessHandler;

import adapters.PhotoAdapter;

import app.listeners2.TrendingLoadSuccessListener;
import app.listeners2.TrendingCategoryClickListener;

import app.dialog.InfoDialog;

import app.listeners.SegmentationSuccessListener;

import interfaces.PhotoActionListener;

public class TrendingFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;
    /**
     * Passed to PhotoAdapter in onCreateView; the methods here change it in place and then notify
     * the adapter of the affected positions.
     */
    public final ArrayList<Photo> photos = new ArrayList<>();
    public ProgressBar progressBar;
    public PhotoAdapter photoAdapter;
    public FirebaseFirestore firestore;
    /**
     * Set by onOpenComments and read in onActivityResult to find which post the comments screen
     * was opened for.
     */
    public int selectedPosition;
    public ConstraintLayout progressLayout;
    public FirebaseUser currentUser;
    public float columnWidth;
    /**
     * Set to true by the scroll listener before it posts a paging task; while it stays true, no
     * further task is posted.
     */
    public boolean loadingMore = false;
    /**
     * Scroll bookkeeping written on each onScrolled call; tagSpacing holds 17dp in pixels, set in
     * onCreateView.
     */
    public int firstVisibleItem, visibleItemCount, totalItemCount, tagSpacing;
    public int scrollOffset;
    public DocumentSnapshot helper;
    public ConstraintLayout tagsLayout;
    /**
     * Cast to Launcher in the row callbacks, so its runtime type decides whether the cross-tab
     * updates reach the other tab.
     */
    public FeedHost host;

    /**
     * Called by Launcher after the signed-in account is deleted: the feed is drawn signed out and
     * the deleted user's posts are dropped from it (removeUserPhotos with that user pending).
     */
    public final void onAccountDeleted() {
        try {
            // Saved before currentUser is cleared so that removeUserPhotos still knows whose posts
            // to drop.
            photoAdapter.pendingUser = photoAdapter.currentUser;
            photoAdapter.currentUser = null;
            removeUserPhotos();
            // A full rebind after the removals, so the remaining rows are redrawn with the
            // adapter's currentUser now null.
            photoAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops each post whose owner id matches pendingUser's uid, ignoring case, then clears
     * pendingUser; with no pending user nothing happens. The pending user is also stored in
     * currentUser. An empty photos list skips the pass and leaves pendingUser set.
     */
    public final void removeUserPhotos() {
        final FirebaseUser pendingUser = photoAdapter.pendingUser;
        if (pendingUser != null) {
            currentUser = pendingUser;
            try {
                // Iterates a copy so that removing from photos doesn't shift the loop's indices;
                // each match is looked up again in photos with indexOf.
                ArrayList change = new ArrayList(photos);
                ArrayList<Integer> removed = new ArrayList<>();
                if (change.size() > 0) {
                    for (int i = 0; i < change.size(); i++) {
                        // A post with a null user, or a null value from currentUser.getUid(), throws
                        // here. The catch below then stops the whole pass and pendingUser stays
                        // set.
                        if (((Photo) change.get(i)).getUser().equalsIgnoreCase(currentUser.getUid())) {
                            int index = photos.indexOf(change.get(i));
                            if (index > -1) {
                                // Indices are recorded after the earlier removals, so they are
                                // positions in the shrinking list. Example: in [A,B,C,D] with B
                                // and D matching, B goes at 1 giving [A,C,D], then D goes at 2, so
                                // removed holds [1,2].
                                removed.add(index);
                                photos.remove(index);
                            }
                        }
                    }
                    photoAdapter.pendingUser = null;
                    // Replays the removals in the same order, which the recorded positions depend
                    // on.
                    for (int index : removed) {
                        photoAdapter.notifyItemRemoved(index);
                        photoAdapter.notifyItemRangeChanged(index, photos.size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the like list, like count and formatted count from another copy of the same post,
     * matched by key, and redraws that row; a key not in this list is ignored. A null key throws
     * from indexOfKey, which is outside the try.
     */
    public final void updateLikes(final Photo photo) {
        final int position = indexOfKey(photo.getKey());
        if (position != -1) {
            try {
                Photo photo1 = photos.get(position);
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
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 143 is the request code that onOpenComments starts the comments screen with, and -1 is
        // Activity.RESULT_OK. In that case the post's document is fetched again by key and passed,
        // with the local Photo, to SuccessHandler.
        if (requestCode == 143 && resultCode == -1) {
            try {
                final Photo photo = photos.get(selectedPosition);
                firestore.collection("users").document(photo.getKey()).get()
                        .addOnSuccessListener(new SuccessHandler(1, this, photo))
                        .addOnFailureListener(new FailureHandler(1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Labels for TagAdapter, rebuilt in onCreateView.
     */
    public final ArrayList<String> tags = new ArrayList<>();

    /**
     * Binds tag strings to tags_item rows, each shown with a leading "#"; a click goes to a
     * TrendingCategoryClickListener that receives this adapter and the holder.
     */
    public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
        public final TrendingFragment fragment = TrendingFragment.this;
        public final ArrayList<String> tags;

        public final class TagViewHolder extends RecyclerView.ViewHolder {
            public final TextView tagText;

            public TagViewHolder(final View view) {
                super(view);
                tagText = view.findViewById(R.id.tag);
            }
        }

        @Override
        public final int getItemCount() {
            return tags.size();
        }

        @Override
        public final TagViewHolder onCreateViewHolder(final ViewGroup recyclerView, final int viewType) {
            return new TagViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.tags_item, recyclerView, false));
        }

        @Override
        public final void onBindViewHolder(final TagViewHolder holder, final int position) {
            try {
                holder.tagText.setText("#" + tags.get(position));
                // A new listener is set on each bind, so a recycled row always reports its current
                // holder.
                holder.itemView.setOnClickListener(new TrendingCategoryClickListener(this, holder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public TagAdapter(final ArrayList<String> tags) {
            this.tags = tags;
        }
    }

    public PhotoActionListener photoListener;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        final View root = inflater.inflate(R.layout.user_upload, container, false);
        try {
            final LottieAnimationView anim = root.findViewById(R.id.lottianim);
            progressBar = root.findViewById(R.id.progressBar);
            progressLayout = root.findViewById(R.id.progress_layout);
            RecyclerView recyclerView = root.findViewById(R.id.user_upload);
            // Two vertical columns, in which items keep their own heights.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            final ConstraintLayout signInLayout = root.findViewById(R.id.sign_in_layout);
            signInLayout.setVisibility(View.GONE);
            // With no item animator, the notifyItemChanged and notifyItemRemoved calls in this
            // class take effect without animation.
            recyclerView.setItemAnimator(null);
            firestore = FirebaseFirestore.getInstance();
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            tagsLayout = root.findViewById(R.id.tags_layout);
            tagSpacing = ScreenUtils.dpToPx(17f, root.getContext());
            final int numColumns = 2;
            final int totalSpacing = ScreenUtils.dpToPx(26f, root.getContext());
            final int screenWidth = root.getContext().getResources().getDisplayMetrics().widthPixels;
            // screenWidth / numColumns is integer division, done before the float store. Example:
            // if dpToPx returns 78 for 26dp, a 1080px-wide screen gives 540 - 78 = 462.
            columnWidth = screenWidth / numColumns - totalSpacing;

            // Cleared first because the view can be created again for the same fragment, which
            // would otherwise repeat the three labels.
            tags.clear();
            tags.add("Top Downloads");
            tags.add("Most Liked");
            tags.add("Most Comments");

            RecyclerView tagsRecyclerView = root.findViewById(R.id.tags_recycler_view);
            getActivity();
            // horizontal list of tags
            tagsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            TagAdapter tagAdapter = new TagAdapter(tags);
            tagsRecyclerView.setAdapter(tagAdapter);

            // photoListener was built in onAttach, which the fragment lifecycle runs before
            // onCreateView, so the adapter receives a listener that is already set.
            photoAdapter = new PhotoAdapter(getContext(), photos, photoListener, progressLayout, firestore);
            recyclerView.setAdapter(photoAdapter);
            progressLayout.setVisibility(View.VISIBLE);

            // First page: posts whose "approved" field equals the string "true" (not a boolean),
            // highest "views" first, at most 20; the results go to TrendingLoadSuccessListener.
            firestore.collection("users").whereEqualTo("approved", "true")
                    .orderBy("views", Query.Direction.DESCENDING).limit(20).get()
                    .addOnSuccessListener(new TrendingLoadSuccessListener(this, anim))
                    .addOnFailureListener(new HideOnFailureListener2(this, 1));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // Child count is the number of rows attached now and item count is the
                        // adapter's total; only the first span's first visible position is used.
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        final int[] into = layoutManager.findFirstVisibleItemPositions(null);
                        if (into.length > 0) {
                            firstVisibleItem = into[0];
                        }
                        // paging stops once 150 posts are loaded
                        if (!loadingMore && photos.size() < 150) {
                            // True once the last item is in view. Example: with 20 items, first
                            // visible position 6 and 14 children, 14 + 6 >= 20, so a task is
                            // posted.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                                // Set before posting so the many later onScrolled calls of the
                                // same gesture don't queue more tasks.
                                loadingMore = true;
                                // A 0ms delay runs the task on a later turn of the main thread,
                                // after this callback has returned.
                                new Handler(Looper.getMainLooper()).postDelayed(new PostedUiRunnable(TrendingFragment.this, 6), 0L);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        photoListener = new PhotoActionListener() {
            @Override
            public final void onPhotoLiked(final int position, final Photo photo) {
                if (photo != null) {
                    try {
                        // The local row is updated first; the same values then go to the Launcher
                        // for the uploads tab. A host of another type throws ClassCastException,
                        // which is caught below after the local update is done.
                        final Photo photo1 = photos.get(position);
                        photo1.setUsers_liked(photo.getUsers_liked());
                        photo1.setLikes(photo.getLikes());
                        photo1.setTotalLikes(MediaUtils.formatCount(photo.getLikes()));
                        photoAdapter.notifyItemChanged(position);
                        ((Launcher) host).updateUploadLikes(photo.getLikes(), photo.getKey(), photo.getUsers_liked());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onPhotoViewed(final int position, final Photo photo) {
                if (photo != null) {
                    try {
                        // Same order as for likes, with the viewer list and the view count.
                        final Photo photo1 = photos.get(position);
                        photo1.setUsers_viewed(photo.getUsers_viewed());
                        photo1.setViews(photo.getViews());
                        photo1.setTotalViews(MediaUtils.formatCount(photo.getViews()));
                        photoAdapter.notifyItemChanged(position);
                        ((Launcher) host).updateUploadViews(photo.getViews(), photo.getKey(), photo.getUsers_viewed());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public final void onLoginRequired() {
                try {
                    // requireActivity throws IllegalStateException when the fragment is not
                    // attached; the catch below then means no dialog is shown.
                    InfoDialog dialog = new InfoDialog(requireActivity(), new SegmentationSuccessListener(TrendingFragment.this));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPhotoFavorited(final int position, final Photo photo) {
                try {
                    // There is no null check on photo in this callback; a null throws here and is
                    // caught by the outer handler.
                    photos.get(position).setUsers_favorite(photo.getUsers_favorite());
                    photoAdapter.notifyItemChanged(position);
                    final String key = photo.getKey();
                    final ArrayList<String> users_favorite = photo.getUsers_favorite();
                    final Launcher launcher = (Launcher) host;
                    // mirror the favorite change in the uploads list
                    try {
                        final UserUploadFragment uploadFragment = launcher.userUploadFragment;
                        final int index = uploadFragment.indexOfKey(key);
                        if (index == -1) {
                            // This return leaves the whole callback; the local row was already
                            // updated above.
                            return;
                        }
                        try {
                            uploadFragment.photos.get(index).setUsers_favorite(users_favorite);
                            uploadFragment.photoAdapter.notifyItemChanged(index);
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
            public final void onPresetLiked(final int position, final PresetData presetData) {
            }

            @Override
            public final void onOpenComments(final int position, final Photo photo) {
                try {
                    // Recorded for onActivityResult, which reads this position when the comments
                    // screen returns with request code 143.
                    selectedPosition = position;
                    Intent commentsIntent = new Intent(getContext(), CommentsActivity.class);
                    commentsIntent.putExtra("post", photo);
                    startActivityForResult(commentsIntent, 143);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onPresetFavorited(final int position, final PresetData data) {
            }
        };
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedState) {
    }

    /**
     * Linear scan that returns the first post whose key equals key, ignoring case, or -1 when none
     * match or the list is empty. key is the receiver of equalsIgnoreCase, so it must not be null;
     * a post with a null key simply doesn't match.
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
     * Sets the raw and formatted comment counts of the post with postKey and redraws its row;
     * unknown keys are ignored.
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
     * Declares nothing; host is cast to Launcher wherever it is used.
     */
    public interface FeedHost {

    }
}
