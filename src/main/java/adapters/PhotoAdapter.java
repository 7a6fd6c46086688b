/*
 * Binds a list of Photo posts into RecyclerView rows. Each bind sizes the card, loads the image
 * with Glide, picks the like and favourite icons by whether the signed-in user's uid is in the
 * post's lists, and attaches four PhotoClickListener instances tagged 0 to 3. A listener looks up
 * its row's current adapter position in the adapter's photos field at click time, so a list
 * swapped in through setPhotos is what later clicks act on. The user is read once in the
 * constructor, so the icons follow that user until the field is reassigned.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.util.ArrayList;

import app.ads.util.NetworkChecker;
import app.background.EffectProcessor;
import app.background.FavoriteController;
import app.background.MediaUtils;
import interfaces.PhotoActionListener;

/**
 * The post grid of the Trending and Uploads tabs (layout user_upload_item): the post image sized
 * to the column width, like / comment / view counts, and the like and favourite icons of the
 * signed-in user. A like or favourite goes through FavoriteController, a comment tap to the
 * listener, and an image tap counts a view and opens the post's effect (EffectProcessor).
 */
public final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public ArrayList<Photo> photos;
    public final PhotoActionListener listener;
    /**
     * Not used by the adapter directly; it is handed to FavoriteController as its progress view.
     */
    public final ConstraintLayout progressLayout;
    public final FirebaseFirestore firestore;
    public final FavoriteController favoriteController;
    // The signed-in user the icons are drawn for (null: signed out).
    public FirebaseUser currentUser;
    // Set when an account is deleted: the feeds then drop this user's posts.
    public FirebaseUser pendingUser;
    /**
     * Column width in pixels, kept as a float so the height ratio below divides without integer
     * truncation.
     */
    public final float itemWidth;
    /**
     * 17dp in pixels, the bottom margin used only when a post carries no precomputed layout
     * params.
     */
    public final int margin;

    public PhotoAdapter(Context context, ArrayList<Photo> photos, PhotoActionListener listener, ConstraintLayout progressLayout, FirebaseFirestore firestore) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        this.progressLayout = progressLayout;
        this.firestore = firestore;
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.favoriteController = new FavoriteController(context, listener, progressLayout);
        this.margin = ScreenUtils.dpToPx(17F, context);
        // Two columns, each half the screen width less 26dp, as in the presets grid.
        this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels / 2) - ScreenUtils.dpToPx(26F, context);
    }

    /** Shows this list (the fragment's own list) from now on. */
    public final void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Requires photos to be non-null, so setPhotos must not be given null.
        return photos.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upload_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        try {
            // Reads the holder's adapter position rather than the position argument; a holder with
            // no position gives -1, get throws, and the catch below leaves the row as it was.
            final Photo photo = photos.get(holder.getAdapterPosition());
            // The feed's loaders size each post to the column width (imageLayoutParams); a post
            // without them is sized here the same way.
            RelativeLayout.LayoutParams layoutParams = photo.getImageLayoutParams();
            if (layoutParams == null) {
                // Height keeps the photo's aspect ratio at the column width: itemWidth 500 and a
                // 1000×1500 photo give 500 / 1000 × 1500 = 750. A width of zero or less yields a
                // square itemWidth × itemWidth.
                int height = photo.getWidth() > 0 ? (int) (itemWidth / photo.getWidth() * photo.getHeight()) : (int) itemWidth;
                layoutParams = new RelativeLayout.LayoutParams((int) itemWidth, height);
                layoutParams.setMargins(0, 0, 0, margin);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            holder.card.setLayoutParams(layoutParams);
            Glide.with(context).load(photo.getPhoto()).centerCrop().into(holder.image);

            // Signed out, both icons fall to the unliked and unfavourited drawables; a null
            // users_liked or users_favorite list counts as not containing the uid.
            String uid = currentUser != null ? currentUser.getUid() : null;
            holder.likeIcon.setImageResource(uid != null && photo.getUsers_liked() != null && photo.getUsers_liked().contains(uid) ? R.drawable.postlike : R.drawable.postunlike);
            holder.favoriteIcon.setImageResource(uid != null && photo.getUsers_favorite() != null && photo.getUsers_favorite().contains(uid) ? R.drawable.postfav : R.drawable.postunfav);
            holder.likesCount.setText(MediaUtils.formatCount(photo.getLikes()));
            holder.commentsCount.setText(MediaUtils.formatCount(photo.getComment_count()));
            holder.viewsCount.setText(MediaUtils.formatCount(photo.getViews()));

            // A fresh listener on every bind; it keeps the holder, not the position, so a click
            // after items move still resolves the row's current index.
            holder.likeLayout.setOnClickListener(new PhotoClickListener(this, holder, 0));
            holder.favoriteLayout.setOnClickListener(new PhotoClickListener(this, holder, 1));
            holder.commentLayout.setOnClickListener(new PhotoClickListener(this, holder, 2));
            holder.image.setOnClickListener(new PhotoClickListener(this, holder, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so each holder is tied to its adapter; each view is looked up once per inflated
     * row instead of on every bind.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, likeIcon, favoriteIcon;
        public CardView card;
        public TextView likesCount, commentsCount, viewsCount;
        public ConstraintLayout likeLayout, favoriteLayout, commentLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.liked_item_image);
            likeIcon = itemView.findViewById(R.id.liked_data);
            favoriteIcon = itemView.findViewById(R.id.makefav);
            card = itemView.findViewById(R.id.card);
            likesCount = itemView.findViewById(R.id.likes_count);
            commentsCount = itemView.findViewById(R.id.comments_count);
            viewsCount = itemView.findViewById(R.id.views_count);
            likeLayout = itemView.findViewById(R.id.like_layout);
            favoriteLayout = itemView.findViewById(R.id.favourite_layout);
            commentLayout = itemView.findViewById(R.id.comment_layout);
        }
    }

    /** Row clicks: 0 like, 1 favourite, 2 comments, 3 image (count a view, use the effect). */
    public static final class PhotoClickListener implements View.OnClickListener {
        public final PhotoAdapter adapter;
        public final PhotoViewHolder holder;
        /**
         * Which action the click runs: 0 like, 1 favourite, 2 comments, and any other value takes
         * the image path.
         */
        public final int kind;

        public PhotoClickListener(PhotoAdapter adapter, PhotoViewHolder holder, int kind) {
            this.adapter = adapter;
            this.holder = holder;
            this.kind = kind;
        }

        @Override
        public final void onClick(View view) {
            try {
                // Resolved at click time; a holder with no position gives -1 and the lookup throws
                // into the catch, so the click does nothing.
                int position = holder.getAdapterPosition();
                Photo photo = adapter.photos.get(position);
                switch (kind) {
                    case 0:
                        adapter.favoriteController.likePhoto(position, photo);
                        break;
                    case 1:
                        adapter.favoriteController.favoritePhoto(position, photo);
                        break;
                    case 2:
                        adapter.listener.onOpenComments(position, photo);
                        break;
                    default:
                        // Offline, the tap shows a toast and returns before counting a view or
                        // opening the effect.
                        if (!NetworkChecker.isNetworkAvailable(adapter.context)) {
                            Toast.makeText(adapter.context, "No Internet", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // countView returns early for signed-out users and for users already in
                        // users_viewed, but the effect still opens in both cases.
                        adapter.favoriteController.countView(position, photo);
                        new EffectProcessor(adapter.context, photo);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
