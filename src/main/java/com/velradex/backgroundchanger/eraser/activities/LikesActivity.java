/*
 * Shows, in a two-column staggered grid, the documents of the Firestore "users" collection whose
 * "users_liked" array contains the signed-in user's uid, newest "time" first. onCreate inflates
 * the layout shared with the favourites screen and retitles it. It sizes the status-bar spacer and
 * creates LikesAdapter over the activity's own items list before querying; LikesLoadListener
 * receives the result with the activity, user and animation view. The adapter binds Photo or
 * PresetData cards and passes itself and the holder to the click listener classes. A result with
 * request code 143 refetches the document of the Photo at selectedPosition for
 * LikesSuccessListener.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.LayoutInflater;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.DocumentReference;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;


import app.background.MediaUtils;

import com.bumptech.glide.Glide;

import app.listeners.LikesLoadListener;
import app.listeners.FailureHider;
import app.listeners.LikesSuccessListener;
import app.listeners.FailureHandler;
import app.listeners.ItemClickListener;
import app.listeners.ClickDispatcher2;
import app.listeners.LikesSuccessListener2;
import app.listeners.HideOnFailureListener2;
import app.listeners.MultiActionClickListener;
import app.listeners.ActionClickListener7;

public class LikesActivity extends app.base.BaseActivity {

    /**
     * The adapter holds this same list by reference, so entries added here by the load listener
     * are what the grid binds.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public ConstraintLayout progressLayout;
    public static final int DEFAULT_INDEX = 0;
    public String predefinedFramesPath;
    public LikesAdapter adapter;
    /**
     * onActivityResult reads this as an index into items and casts that entry to Photo, so it must
     * name a Photo when request 143 returns.
     */
    public int selectedPosition;
    public FirebaseFirestore firestore;

    /**
     * Shares the activity's list and keeps the user, Firestore instance and animation view as
     * final fields next to it.
     */
    public final class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final LikesActivity activity = LikesActivity.this;
        public ArrayList<Object> items;
        public final FirebaseUser user;
        public final LottieAnimationView animationView;
        public final FirebaseFirestore firestore;
        public final Context context;
        public final int padding;
        public final float itemWidth;

        public LikesAdapter(Context context, ArrayList<Object> items, FirebaseUser user, FirebaseFirestore firestore, LottieAnimationView animationView) {
            this.context = context;
            this.items = items;
            this.user = user;
            this.animationView = animationView;
            this.firestore = firestore;

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.padding = ScreenUtils.dpToPx(18.0f, context);
            int borderWidth = ScreenUtils.dpToPx(30.0f, context);
            // Integer half of the screen width minus 30dp in pixels: a 1440-pixel screen where
            // dpToPx(30) returns 120 gives 720 - 120 = 600.
            this.itemWidth = (displayMetrics.widthPixels / 2) - borderWidth;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_upload_item, viewGroup, false);
            return new LikesViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // position indexes the activity's shared list; if the index or the holder cast
                // fails, the outer catch skips the whole bind.
                Object item = items.get(position);
                LikesViewHolder viewHolder = (LikesViewHolder) holder;

                ConstraintLayout commentLayout = viewHolder.commentLayout;
                ImageView imageView = viewHolder.itemImage;

                String likes = null;
                String views = null;
                int width = 0;
                int height = 0;

                try {
                    // Photo is the only type with comments, so only it fills and shows the comment
                    // area; anything else is cast to PresetData and hides it. Both branches set
                    // visibility because holders are recycled across kinds.
                    if (item instanceof Photo) {
                        Photo photo = (Photo) item;
                        likes = MediaUtils.formatCount(photo.getLikes());
                        views = MediaUtils.formatCount(photo.getViews());
                        String comments = MediaUtils.formatCount(photo.getComment_count());
                        width = photo.getWidth();
                        height = photo.getHeight();

                        try {
                            // Each load is wrapped separately so an image failure does not prevent
                            // the counts and size from being applied.
                            Glide.with(context).load(photo.getPhoto()).into(imageView);
                            viewHolder.commentsCount.setText(comments);
                            commentLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        PresetData presetData = (PresetData) item;
                        likes = MediaUtils.formatCount(presetData.getLikes());
                        views = MediaUtils.formatCount(presetData.getViews());
                        width = presetData.getWidth();
                        height = presetData.getHeight();

                        try {
                            Glide.with(context).load(presetData.getIcon()).into(imageView);
                            commentLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Card height follows the item's aspect ratio in float arithmetic: itemWidth
                    // 600 with an 800x600 item gives 600 / 800 * 600 = 450 pixels.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) ((itemWidth / width) * height));
                    layoutParams.setMargins(0, 0, 0, padding);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    viewHolder.cardView.setLayoutParams(layoutParams);
                    // The same favourite-slot view used by the favourites screen gets the like
                    // drawable here.
                    viewHolder.favoriteIcon.setImageResource(R.drawable.postlike);

                    viewHolder.likesCount.setText(likes);
                    viewHolder.viewsCount.setText(views);

                    // Fresh listeners on every bind take the adapter and this holder, so a reused
                    // holder drops the listeners of its former item.
                    ItemClickListener clickListener = new ItemClickListener(this, viewHolder, 0);
                    viewHolder.itemImage.setOnClickListener(clickListener);
                    viewHolder.commentLayout.setOnClickListener(new ClickDispatcher2(0, this, viewHolder));
                    viewHolder.favouriteLayout.setOnClickListener(new MultiActionClickListener(1, this, viewHolder));

                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Atomically decrements the document's "likes" field by 1 on the server; isLiked, item and
         * position go only to the success listener. Unlike the favourites adapter there is no try
         * block, so an exception while building the call propagates to the caller.
         */
        public final void toggleLike(final DocumentReference documentRef, final Object item, final int position, final boolean isLiked) {
            documentRef.update("likes", FieldValue.increment(-1L))
                    .addOnSuccessListener(new LikesSuccessListener2(this, documentRef, isLiked, item, position))
                    .addOnFailureListener(new HideOnFailureListener2(this, 0));
        }

        public final class LikesViewHolder extends RecyclerView.ViewHolder {
            public final ConstraintLayout commentLayout;
            public final ConstraintLayout favouriteLayout;
            public final TextView likesCount;
            public final TextView commentsCount;
            public final TextView viewsCount;
            public final CardView cardView;
            public final ImageView commentIcon;
            public final ImageView likedDataImage;
            public final ImageView favoriteIcon;
            public final ImageView itemImage;

            /**
             * All view lookups happen once here for each inflated row.
             */
            public LikesViewHolder(View itemView) {
                super(itemView);

                itemImage = itemView.findViewById(R.id.liked_item_image);
                likedDataImage = itemView.findViewById(R.id.liked_data);
                favoriteIcon = itemView.findViewById(R.id.makefav);
                commentIcon = itemView.findViewById(R.id.comment);
                cardView = itemView.findViewById(R.id.card);

                ConstraintLayout constraintLayout = itemView.findViewById(R.id.item_layout);
                likesCount = itemView.findViewById(R.id.likes_count);
                commentsCount = itemView.findViewById(R.id.comments_count);
                viewsCount = itemView.findViewById(R.id.views_count);
                ConstraintLayout constraintLayout2 = itemView.findViewById(R.id.like_layout);
                commentLayout = itemView.findViewById(R.id.comment_layout);
                ConstraintLayout constraintLayout3 = itemView.findViewById(R.id.view_layout);
                favouriteLayout = itemView.findViewById(R.id.favourite_layout);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // The fullscreen flag is set after the base setup and before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.liked_favourite_layout);

            LottieAnimationView animationView = findViewById(R.id.lottianim);
            View topView = findViewById(R.id.top_view);
            progressLayout = findViewById(R.id.progress_layout);

            // The spacer stands in for the hidden status bar when its height is known and
            // otherwise takes no space.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                topView.getLayoutParams().height = 0;
            }

            ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.likes));

            predefinedFramesPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.PredefinedFrames";

            // mkdirs also creates parent folders, so the full frames path exists after this step.
            File directory = new File(predefinedFramesPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // Initialize Firebase
            firestore = FirebaseFirestore.getInstance();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

            RecyclerView recyclerView = findViewById(R.id.upload);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

            // Without a signed-in user nothing is queried, no adapter is attached, and the adapter
            // field stays null.
            if (user != null) {
                try {
                    adapter = new LikesAdapter(this, items, user, firestore, animationView);
                    recyclerView.setAdapter(adapter);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Clearing happens after the adapter is attached, so the grid starts empty and
                    // later fills from the same list; progressLayout stays visible while the query
                    // runs.
                    items.clear();

                    // Fetching liked items
                    firestore.collection("users").whereArrayContains("users_liked", user.getUid())
                            .orderBy("time", Query.Direction.DESCENDING).get()
                            .addOnSuccessListener(new LikesLoadListener(this, user, animationView))
                            .addOnFailureListener(new FailureHider(this, 1));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An early return here leaves the back button without its listener.
            return;
        }

        // Back button OnClickListener
        try {
            findViewById(R.id.back)
                    .setOnClickListener(new ActionClickListener7(this, 4));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 143 with RESULT_OK refetches; other results are ignored apart from the
        // super call.
        if (requestCode == 143 && resultCode == RESULT_OK) {
            // There is no try block here, so a stale selectedPosition or a PresetData entry makes
            // the index or cast exception propagate out of onActivityResult.
            Photo photo = (Photo) items.get(selectedPosition);
            // Looks up the document named by the Photo's key and gives the snapshot to
            // LikesSuccessListener along with the Photo object held in items.
            firestore.collection("users").document(photo.getKey()).get()
                    .addOnSuccessListener(new LikesSuccessListener(this, photo))
                    .addOnFailureListener(new FailureHandler(0));
        }
    }
}
