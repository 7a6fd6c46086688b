/*
 * Shows the signed-in user's uploads in a two-column staggered grid. It queries the Firestore
 * "users" collection for documents whose "user" field equals the current uid, newest "time" first.
 * With no user, a sign-in panel is shown instead, and onSignedIn later loads the list and hides
 * the panel. The fragment and its inner UserUploadAdapter share one photos list. Because of this,
 * addPhotoToTop and the update methods only edit that list and notify the changed position. A
 * scroll listener posts a DeferredAction when the end of the grid is reached and a
 * DocumentSnapshot cursor is present. onActivityResult re-reads the selected photo's document
 * after a successful result.
 */
package com.velradex.backgroundchanger.eraser.fragments;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.util.ArrayList;

import callbacks.SignInCallback;
import app.background.FailureListener;
import app.background.MediaUtils;
import app.background.ViewCallback;
import app.listeners.ClickDispatcher2;
import app.listeners.HideViewFailureListener;
import app.listeners.ItemActionClickListener;
import app.listeners.ResultSuccessListener2;
import app.listeners2.CommentClickListener;
import app.listeners2.PhotoCommentCountListener;
import app.listeners2.ShowOptionsClickListener;
import app.signin.AuthManager;
import app.tasks.DeferredAction;




public class MyUploadFragment extends Fragment implements SignInCallback
{
    /**
     * Index where new uploads are inserted and then scrolled to, which is the top of the grid.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Passed by reference to every adapter that loadPhotos creates, so changes made here show once
     * the adapter is notified.
     */
    public final ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Index into photos that onActivityResult reads. If it is out of range when a result arrives,
     * the lookup throws and the exception is only printed.
     */
    public int selectedPosition;
    public ProgressBar progressBar;
    public ConstraintLayout signInLayout;
    public FirebaseUser currentUser;
    public RecyclerView recyclerView;
    public FirebaseFirestore firestore;
    public ConstraintLayout progressLayout;
    public UserUploadAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Set to true when the scroll listener posts its DeferredAction. This stops further scroll
     * events from posting again.
     */
    public boolean isLoadingMore = false;
    /**
     * Scroll metrics refreshed on every onScrolled call and used together in the end-of-list test.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int previousTotal;
    public int firstVisibleItem;
    /**
     * Must be non-null before the scroll listener will post any follow-up work.
     */
    public DocumentSnapshot pendingCallback;
    /**
     * onSignedIn casts any non-null value to Launcher, so only a Launcher may be stored here.
     */
    public UploadCallback listener;
    public LottieAnimationView animationView;
    public AuthManager uploadHelper;
    public final ActivityResultLauncher<Intent> activityLauncher;


    public interface UploadCallback {
    }

    public MyUploadFragment() {
        ViewCallback callback = new ViewCallback(this, 2);
        // The activity-result launcher has to be registered before the fragment is created.
        this.activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_upload, container, false);

        try {
            animationView = view.findViewById(R.id.lottianim);
            progressBar = view.findViewById(R.id.progressBar);
            signInLayout = view.findViewById(R.id.sign_in_layout);

            ConstraintLayout tagsLayout = view.findViewById(R.id.tags_layout);
            tagsLayout.setVisibility(View.GONE);

            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            recyclerView = view.findViewById(R.id.user_upload);

            // Two columns scrolling vertically. The adapter sizes each card to about half the
            // screen width to match.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

            firestore = FirebaseFirestore.getInstance();
            progressLayout = view.findViewById(R.id.progress_layout);

            // A user who is already signed in gets an immediate load. Otherwise only the sign-in
            // panel shows, and loading waits for onSignedIn.
            if (currentUser != null) {
                signInLayout.setVisibility(View.GONE);
                loadPhotos();
            } else {
                signInLayout.setVisibility(View.VISIBLE);
            }

            SignInButton signInButton = view.findViewById(R.id.sign_in_btn);
            signInButton.setOnClickListener(new ClickDispatcher2(2, this, signInButton));

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();

                        // Returns one position per span. Only the first column's value is kept,
                        // and an empty array leaves the previous value in place.
                        int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                        if (firstVisibleItemPositions.length > 0) {
                            firstVisibleItem = firstVisibleItemPositions[0];
                        }

                        // Reached the end of the list: post the follow-up work once, and only
                        // after a loaded page has given the cursor to read after.
                        if (!isLoadingMore && pendingCallback != null &&
                                (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                            // Example: 6 children visible plus first visible position 14 against
                            // 20 items gives 20 >= 20, so the work is posted.
                            isLoadingMore = true;
                            // A zero delay still runs the action on a later pass of the main
                            // looper, not inside this scroll callback.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new DeferredAction(MyUploadFragment.this, 3),
                            0L  );
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }


                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int state) {

                }
            });

            return view;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only when setup threw, so the partly wired view is still returned.
        return view;
    }


    @Override
    public void onSignedIn() {
        try {
            // Read again because the value cached in onCreateView was null, and loadPhotos needs
            // the uid.
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            loadPhotos();
            signInLayout.setVisibility(View.GONE);

            // Also hands the new user to the hosting Launcher and has it refresh its profile.
            if (listener != null) {
                Launcher launcher = (Launcher) listener;
                launcher.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                launcher.refreshUserProfile();
            }
        } catch (Exception e) {
            // Unlike the other methods in this fragment, a failure here is rethrown unchecked
            // instead of printed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onRequestFailed() {
        Toast.makeText(requireContext(), "Login Failed Please Try Again Later", Toast.LENGTH_SHORT).show();
    }


    public void addPhotoToTop(Photo photo) {
        try {
            currentUser = FirebaseAuth.getInstance().getCurrentUser();
            // Before the first load there is no adapter to notify, so a full query runs instead.
            // The photo argument is not added on this path.
            if (adapter == null) {
                loadPhotos();
            } else {
                // Inserting at index 0 and notifying only that position keeps the existing holders
                // bound.
                photos.add(INITIAL_INDEX, photo);
                adapter.notifyItemInserted(INITIAL_INDEX);

                recyclerView.smoothScrollToPosition(INITIAL_INDEX);
                recyclerView.setVisibility(View.VISIBLE);

                // The Lottie view is hidden once an item has been added.
                if (animationView.getVisibility() == View.VISIBLE) {
                    animationView.setVisibility(View.GONE);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 143 with RESULT_OK is handled. Any other result gets the superclass
        // call alone.
        if (requestCode == 143 && resultCode == Activity.RESULT_OK) {
            try {
                // Re-reads the selected photo's document from "users" by its key, then passes the
                // snapshot and the photo to PhotoCommentCountListener.
                Photo photo = photos.get(selectedPosition);
                firestore.collection("users").document(photo.getKey()).get()
                        .addOnSuccessListener(new PhotoCommentCountListener(this, photo))
                        .addOnFailureListener(new FailureListener(2));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Binds the shared photo list into cards sized from the screen width. The constructor builds a
     * delete confirmation dialog and a progress dialog and holds them in fields.
     */
    public final class UserUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final MyUploadFragment fragment = MyUploadFragment.this;

        public int margin;
        public Animation bounceAnimation;
        public Dialog confirmDialog;
        public LinearLayout loginLayout;
        public ProgressDialog deleteProgress;
        public FirebaseUser currentUser;
        public float itemWidth;
        public Activity activity;
        public FirebaseFirestore firestore;
        /**
         * Same list instance as the fragment's photos field, so its size and order always match.
         */
        public ArrayList<Photo> photos;


        public UserUploadAdapter(FragmentActivity activity, ArrayList photos, FirebaseFirestore firestore) {
            try {
                this.activity = activity;
                this.firestore = firestore;
                this.photos = photos;
                // Builds a dialog with no title bar, full width and wrapped height, centred, not
                // cancellable, and drawn on a transparent background.
                this.confirmDialog = new Dialog(activity, R.style.MaterialDialogSheet);

                confirmDialog.requestWindowFeature(1);
                confirmDialog.setContentView(R.layout.info);
                confirmDialog.getWindow().setLayout(-1, -2);
                confirmDialog.getWindow().setGravity(17);
                confirmDialog.setCancelable(false);
                confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


                loginLayout = confirmDialog.findViewById(R.id.login_lay);
                TextView loginTextView = confirmDialog.findViewById(R.id.login);
                LottieAnimationView animationView = confirmDialog.findViewById(R.id.lottianim);

                TextView infoTextView = confirmDialog.findViewById(R.id.text_des);
                // Reuses the info layout as a delete prompt by swapping in the delete animation
                // and texts.
                animationView.setAnimation(R.raw.delete);

                loginTextView.setText(MyUploadFragment.this.getString(R.string.delete));
                infoTextView.setText(MyUploadFragment.this.getString(R.string.are_you_sure_you_want_to_delete));

                // Not cancellable, so it stays on screen until dismissed from code.
                deleteProgress = new ProgressDialog(activity);
                deleteProgress.setCancelable(false);
                deleteProgress.setMessage("Deleting...");

                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                float dpWidth = 26.0F;

                bounceAnimation = AnimationUtils.loadAnimation(activity, R.anim.bounce);

                // Bottom margin applied under every card in onBindViewHolder.
                margin = ScreenUtils.dpToPx(17.0F, activity);

                int horizontalPadding = ScreenUtils.dpToPx(dpWidth, activity);
                // Half the screen width minus 26dp. For example, 1080px at 3x density gives 1080 /
                // 2 - 78 = 462px. The integer division drops the half pixel of an odd width.
                itemWidth = (activity.getResources().getDisplayMetrics().widthPixels / 2) - horizontalPadding;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UserUploadViewHolder userUploadViewHolder;
            Photo photo;
            boolean isRejected;

            try {
                userUploadViewHolder = (UserUploadViewHolder) holder;
                // The photo is taken from the holder's adapter position.
                photo = photos.get(userUploadViewHolder.getAdapterPosition());
                String likes = MediaUtils.formatCount(photo.getLikes());
                String views = MediaUtils.formatCount(photo.getViews());
                String comments = MediaUtils.formatCount(photo.getComment_count());

                userUploadViewHolder.likesCount.setText(likes);
                userUploadViewHolder.commentsCount.setText(comments);
                userUploadViewHolder.viewsCount.setText(views);

                // Keeps the photo's aspect ratio. A 1000x1500 photo with itemWidth 462 gives scale
                // 0.462 and a card height of 693px.
                float scale = itemWidth / photo.getWidth();
                float realImageHeight = photo.getHeight() * scale;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) itemWidth, (int) realImageHeight);
                layoutParams.setMargins(0, 0, 0, margin);
                // Rule 13 is CENTER_IN_PARENT, which centres the card inside its RelativeLayout
                // parent.
                layoutParams.addRule(13);
                userUploadViewHolder.cardView.setLayoutParams(layoutParams);

                // A null approval value throws here, and the catch skips image loading and
                // listeners for this holder.
                isRejected = photo.getApproved().equalsIgnoreCase("rejected");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            ImageView photoView = userUploadViewHolder.photoView;

            try {
                DrawableRequestBuilder<?> imageRequest;
                // Non-rejected photos load from the remote photo value with a cross-fade.
                if (!isRejected) {
                    imageRequest = Glide.with(activity)
                            .load(photo.getPhoto());
                    imageRequest.crossFade();
                } else {
                    // Rejected uploads are shown from the locally saved copy.
                    Uri imageUri = Uri.parse(photo.getSavedImagePath());
                    imageRequest = Glide.with(activity).load(imageUri);
                    imageRequest.crossFade();
                }

                // centerCrop fills the card's fixed width and height without distorting the image.
                imageRequest.centerCrop();
                imageRequest.into(photoView);

                // Review state ribbons are only updated for a signed-in user.
                if (currentUser != null) {
                    ImageView rejectedRibbon = userUploadViewHolder.rejectedRibbon;
                    ImageView reviewRibbon = userUploadViewHolder.reviewRibbon;

                    // "false" shows the review ribbon, "rejected" shows the rejected ribbon, and
                    // any other value hides both, all matched ignoring case.
                    if (photo.getApproved().equalsIgnoreCase("false")) {
                        reviewRibbon.setVisibility(View.VISIBLE);
                        rejectedRibbon.setVisibility(View.GONE);
                    } else if (photo.getApproved().equalsIgnoreCase("rejected")) {
                        reviewRibbon.setVisibility(View.GONE);
                        rejectedRibbon.setVisibility(View.VISIBLE);
                    } else {

                        reviewRibbon.setVisibility(View.GONE);
                        rejectedRibbon.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                // Listeners are attached in a separate block, so a failure here leaves the image
                // and ribbons already set. The delete listener gets the bind position, while the
                // other two get the holder.
                userUploadViewHolder.deleteLayout.setOnClickListener(new ShowOptionsClickListener(this, userUploadViewHolder, photo, position));
                userUploadViewHolder.commentLayout.setOnClickListener(new CommentClickListener(this, userUploadViewHolder));
                photoView.setOnClickListener(new ItemActionClickListener(1, this, userUploadViewHolder));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @Override
        public int getItemCount() {
            return photos.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserUploadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upload_item, parent, false));
        }


        public final class UserUploadViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout deleteLayout;
            public ConstraintLayout commentLayout;
            public TextView likesCount;
            public TextView commentsCount;
            public TextView viewsCount;
            public ImageView photoView;
            public FrameLayout container;
            public ImageView commentIcon;
            public ImageView rejectedRibbon;
            public ImageView reviewRibbon;
            public CardView cardView;

            public UserUploadViewHolder(View view) {

                super(view);

                try {
                    this.photoView = view.findViewById(R.id.liked_item_image);
                    this.container = view.findViewById(R.id.relativeLayout);
                    ConstraintLayout itemLayout = view.findViewById(R.id.item_layout);

                    this.deleteLayout = view.findViewById(R.id.delete_lay);
                    ConstraintLayout favouriteLayout = view.findViewById(R.id.favourite_layout);

                    this.reviewRibbon = view.findViewById(R.id.review_ribbon);
                    this.rejectedRibbon = view.findViewById(R.id.rejected_ribbon);

                    this.cardView = view.findViewById(R.id.card);
                    this.commentIcon = view.findViewById(R.id.comment);
                    this.likesCount = view.findViewById(R.id.likes_count);
                    this.commentsCount = view.findViewById(R.id.comments_count);
                    this.viewsCount = view.findViewById(R.id.views_count);


                    // The item layout is shared. In this list the favourite control is hidden and
                    // the delete control is shown.
                    favouriteLayout.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.VISIBLE);


                    this.commentLayout = view.findViewById(R.id.comment_layout);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Linear scan that returns the first photo whose key matches ignoring case. It returns -1 when
     * nothing matches or the list is empty. The update methods use it to turn a document id into a
     * list position.
     */
    public int findPhotoIndex(String key) {
        for (int i = 0; i < photos.size(); i++) {
            if (key.equalsIgnoreCase(photos.get(i).getKey())) {
                return i;
            }
        }
        return -1;
    }


    public void loadPhotos() {
        try {
            // Each call builds a new adapter over the same photos list and swaps it in before the
            // query starts.
            adapter = new UserUploadAdapter(getActivity(), photos, firestore);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);


            // Needs a non-null currentUser for its uid. Without one the call throws and the
            // exception is printed before any query runs. Results go to ResultSuccessListener2 and
            // failures go to HideViewFailureListener.
            firestore.collection("users").whereEqualTo("user", currentUser.getUid())
                    .orderBy("time", Query.Direction.DESCENDING).get()
                    .addOnSuccessListener(new ResultSuccessListener2(this,1))
                    .addOnFailureListener(new HideViewFailureListener(this,1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Updates one photo's like count and liker list by document id and redraws only that item. An
     * unknown id changes nothing.
     */
    public void updateLikes(int likesCount, String documentId, ArrayList<String> likedUsers) {
        try {
            int position = findPhotoIndex(documentId);
            if (position != -1) {
                Photo photo = photos.get(position);
                photo.setUsers_liked(likedUsers);
                photo.setLikes(likesCount);
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as updateLikes, applied to the view count and the viewer list.
     */
    public void updateViews(int viewsCount, String documentId, ArrayList<String> viewedUsers) {
        try {
            int position = findPhotoIndex(documentId);
            if (position != -1) {
                Photo photo = photos.get(position);
                photo.setUsers_viewed(viewedUsers);
                photo.setViews(viewsCount);
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup, changing only the comment count.
     */
    public void updateCommentCount(int commentCount, String documentId) {
        try {
            int position = findPhotoIndex(documentId);
            if (position != -1) {
                photos.get(position).setComment_count(commentCount);
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
