/*
 * Lists the user's saved creations in a one-column staggered grid and lets them select items for
 * deletion. onCreate wires the views and maps a background load on the io scheduler.
 * CreationsLoadCallback receives the result on the main thread and builds CreationsAdapter.
 * Selection lives in two structures: selectedFlags holds one Boolean per mediaList position, and
 * deleteMediaList holds the chosen Media. deleteMediaList, the banner flag and the scroll state
 * survive recreation through the saved Bundle. Deletions finish in onActivityResult through
 * TaskRunner tasks held in pendingCallback, which onDestroy cancels along with the load
 * subscription.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;

import app.imaging.MediaStoreHelper;
import app.background.BackgroundTaskFunction;
import app.background.CloseClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.MediaLongClickListener;
import app.listeners.MultiClickListener;
import app.listeners.SelectMediaClickListener;
import tasks.TaskRunner;
import runnables.TypefaceApplier;
import app.base.BaseActivity;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class ShowCreationsActivity extends BaseActivity {

    static {
        DEFAULT_VALUE = 0;
    }

    public static final int DEFAULT_VALUE;
    public boolean showBannerAd;
    /**
     * Parallel to mediaList: index i of both refers to the same creation. removeItem shrinks both
     * at the same index.
     */
    public final ArrayList<Boolean> selectedFlags = new ArrayList<>();
    public Parcelable layoutState;
    public final ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * This field is reassigned from the saved Bundle and replaced with an empty list if none was
     * stored, so it is non-null once onCreate passes that point.
     */
    public ArrayList<Media> deleteMediaList = new ArrayList<>();
    public ImageView deleteView;
    public boolean selectionMode;
    public FrameLayout backFrameLayout;
    public TextView creationTextView;
    public FrameLayout adContainer;
    public AdView adView;
    public TextView deleteCountView;
    public RecyclerView recyclerView;
    public ImageView noImagesView;
    public ImageView cancelView;
    public WeakReference<Context> activityRef;
    /**
     * onActivityResult only starts a delete task while this is null, so a repeated result does not
     * queue a second one.
     */
    public TaskRunner.BackgroundTask<Boolean> pendingCallback;
    public CreationsAdapter adapter;
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent r) {
        super.onActivityResult(requestCode, resultCode, r);
        if(requestCode == 1234){
            if (resultCode == RESULT_OK) {
                // On a successful 1234 result, TypefaceApplier receives the returned intent and
                // runs 250 ms later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new TypefaceApplier(1, this, r), 250);
            }
        }else if (requestCode == 10036) {
            if (resultCode == Activity.RESULT_OK) {
                IntentSender sender;
                try {
                    // Deletion of the first selected item is retried once the user has granted
                    // access. The single-delete task runs only when no further IntentSender is
                    // needed. An empty deleteMediaList throws here and is caught, so nothing runs.
                    sender = MediaStoreHelper.deleteMedia(getApplicationContext(), deleteMediaList.get(0));
                    if (sender == null && pendingCallback == null) {
                        pendingCallback = new ShowCreationsSingleDeleteTask(this);
                        TaskRunner.execute(pendingCallback);
                    }
                } catch (final Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }else if (requestCode == 10055) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (pendingCallback == null) {
                        ArrayList<Media> medias = new ArrayList<>();
                        // The removal task is given a fresh empty list, not deleteMediaList.
                        pendingCallback = new ShowCreationsRemoveTask(this, medias);
                        TaskRunner.execute(pendingCallback);
                    }
                } catch (final Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The decor background colour is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = getApplicationContext();
            int color = ContextCompat.getColor(context, R.color.bg_color);
            getWindow().getDecorView().setBackgroundColor(color);
        }

        try {
            setContentView(R.layout.creation_new);

            activityRef = new WeakReference<>(this);

            View statusBar = findViewById(R.id.top_view);
            // A positive stored status-bar height sizes the top spacer to match; otherwise the
            // spacer collapses to zero height.
            if(BackgroundChangerApplication.statusBarHeight > 0){
                statusBar.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                statusBar.setBackgroundColor(getResources().getColor (R.color.white));
            } else {
                statusBar.getLayoutParams().height = 0;
            }

            deleteView = findViewById(R.id.delete_pics);
            cancelView = findViewById(R.id.cancel_image_view);
            deleteCountView = findViewById(R.id.delete_count);
            noImagesView = findViewById(R.id.no_images);
            backFrameLayout = findViewById(R.id.back_frame_layout);
            recyclerView = findViewById(R.id.creation_recycle);
            creationTextView = findViewById(R.id.text_creation);
            SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // Change animations are disabled so that notifyItemChanged for a selection toggle
            // redraws the row without a cross-fade. A missing animator throws, and the outer catch
            // then skips the rest of onCreate.
            Objects.requireNonNull(itemAnimator).setSupportsChangeAnimations(false);
            recyclerView.setHasFixedSize(true);
            // One span, vertical: a single column, even though the adapter sizes cards to about
            // half the screen width.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // The keys must match those written in onSaveInstanceState. Selection mode is
            // re-derived from whether the restored deleteMediaList is non-empty.
            if(savedInstanceState != null){
                showBannerAd = savedInstanceState.getBoolean("show_banner_adview");
                layoutState = savedInstanceState.getParcelable("rPosition");
                deleteMediaList = savedInstanceState.getParcelableArrayList("deleteMediaList");
                // The list is only saved when non-empty, so a restore after an empty selection
                // finds no entry here.
                if(deleteMediaList == null){
                    deleteMediaList = new ArrayList<>();
                } else if(deleteMediaList.size() > 0){
                    selectionMode = true;
                }
            } else {
                Bundle bEditor = getIntent().getExtras();
                if (bEditor != null) {
                    // On a fresh start the banner flag comes from the launching intent and
                    // defaults to false.
                    showBannerAd = bEditor.getBoolean("show_banner_adview", false);
                }
            }

            CreationsLoadCallback loadCallback = new CreationsLoadCallback(this, manager);
            // The mapping function runs on an io thread, and its results and completion are
            // delivered on the main thread to loadCallback.
            Observable.just("LoadTask").map(new BackgroundTaskFunction(this, 2))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loadCallback);

            // Adding the callback lets onDestroy dispose it, so a load that finishes late cannot
            // touch a destroyed activity.
            disposables.add(loadCallback);

            backFrameLayout.setOnClickListener(new CloseClickListener(this, 7));

            Toolbar toolbar = findViewById(R.id.tool_bar_creation);
            //Raise the toolbar while the list is scrolled away from the top
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int i, int i1) {
                    try {
                        // canScrollVertically(-1) is true whenever the list is not at its top.
                        // Elevation is then 10, and back at the top it drops to 1.
                        if (ShowCreationsActivity.this.recyclerView.canScrollVertically(-1)) {
                            try {
                                toolbar.setElevation(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            try {
                                toolbar.setElevation(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int i) {

                }
            });

            deleteView.setOnClickListener(new MultiClickListener(this, 8));

            cancelView.setOnClickListener(new ActivityClickListener(this, 7));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In selection mode, back leaves selection instead of closing the screen. It restores the
     * normal header, clears every flag, empties deleteMediaList and turns selectionMode off.
     */
    @Override
    public final void onBackPressed() {
        try {
            if(selectionMode){
                try {
                    deleteView.setVisibility(View.GONE);
                    deleteCountView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.GONE);
                    creationTextView.setVisibility(View.VISIBLE);
                    backFrameLayout.setVisibility(View.VISIBLE);
                    // Only rows whose flag was true are rebound. For example, flags
                    // [false,true,true] notify rows 1 and 2.
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        if(selectedFlags.get(i)){
                            selectedFlags.set(i, false);
                            adapter.notifyItemChanged(i);
                        }

                    }
                    deleteMediaList.clear();
                    selectionMode = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Clearing the weak reference first means anything still holding it sees null after
            // destruction.
            if(activityRef != null){
                activityRef.clear();
                activityRef = null;
            }

            // The ad view is detached from its container before destroy() is called on it.
            if(adContainer != null) {
                adContainer.removeAllViews();
            }

            if(adView != null){
                adView.destroy();
                adView = null;
            }
            // Cancels any delete task still running so it does not report back to this destroyed
            // activity.
            if(pendingCallback != null)
                pendingCallback.cancel();

            if (disposables != null) {
                // clear() disposes the load subscription, and dispose() stops the container from
                // accepting further additions.
                disposables.clear();
                disposables.dispose();
                disposables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("show_banner_adview", this.showBannerAd);
            outState.putBoolean("longClickApplied", selectionMode);
            // deleteMediaList is written only when it has entries; onCreate treats a missing entry
            // as an empty selection.
            if(deleteMediaList.size() > 0){
                outState.putParcelableArrayList("deleteMediaList", deleteMediaList);
            }
            if(recyclerView.getLayoutManager() != null) {
                // Layout state is captured fresh here, and the field is updated as well as the
                // Bundle.
                layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
                outState.putParcelable("rPosition", layoutState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /// Recycle View Creations Adapter
    public final class CreationsAdapter extends RecyclerView.Adapter {
        /**
         * About half the screen width, set in the constructor as widthPixels / 2.08. For example,
         * 1080 px gives 519.23, which is cast to 519 for the card width.
         */
        public float columnWidth;
        public final ShowCreationsActivity outer = ShowCreationsActivity.this;

        /** Main thread only: the creation leaves the list and the grid. */
        public final void removeItem(int position) {
            // Both lists must shrink at the same index. Otherwise every later position would read
            // another item's flag.
            mediaList.remove(position);
            selectedFlags.remove(position);
            notifyItemRemoved(position);
        }

        public CreationsAdapter() {
            try{
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                columnWidth = (float) metrics.widthPixels / 2.08f;
                // The constructor appends one false per current item without clearing
                // selectedFlags first, so the flags line up with mediaList only when the list
                // starts empty.
                for(int i = 0; i < mediaList.size(); i++){
                    selectedFlags.add(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return mediaList.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            CreationsAdapter.CreationViewHolder vh = (CreationsAdapter.CreationViewHolder) holder;
            RelativeLayout.LayoutParams layoutParams;
            try {
                // The card height comes from the image's own proportions at the column width and
                // is 0 when the image cannot be read. If this step throws, the row is left with
                // its previous contents.
                layoutParams = new RelativeLayout.LayoutParams((int) columnWidth, getImageHeight(Uri.parse(mediaList.get(position).path)));
                layoutParams.setMargins(0, 5, 0, 5);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            final View itemView = vh.itemView;

            boolean selected;
            try {
                vh.cardView.setLayoutParams(layoutParams);
                vh.cardView.setContentDescription("Saved Image " + position);

                Context context = getApplicationContext();

                Uri uri = Uri.parse(mediaList.get(position).path);
                // Glide loads the image asynchronously into the recycled view, replacing any
                // earlier request on that view.
                DrawableTypeRequest<Uri> request = Glide.with(context).from(Uri.class);
                request.load(uri);
                request.into(vh.creationImage);
                // The flag is read last, so a selectedFlags list shorter than mediaList aborts
                // only this bind.
                selected = selectedFlags.get(position);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }

            ImageView doneImage = vh.doneImage;
            try {
                if(selected){
                    doneImage.setVisibility(View.VISIBLE);
                }else{
                    doneImage.setVisibility(View.GONE);
                }

                // Both listeners capture the position as it was at bind time, along with the
                // holder.
                itemView.setOnClickListener(new SelectMediaClickListener(this, position, vh));
                itemView.setOnLongClickListener(new MediaLongClickListener(this, position, vh));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new CreationsAdapter.CreationViewHolder(
                    android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.aspect_ratio_adapter, parent, false)
            );
        }

        // Height that keeps the image's aspect ratio at the column width
        public final int getImageHeight(Uri imagePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            int height = 0;
            try {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(imagePath, "r");
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), options);
                    int actualHeight = options.outHeight;
                    int actualWidth = options.outWidth;
                    // height = columnWidth / width * height. For example, 519.23 / 1000 * 1500 =
                    // 778.8, truncated to 778.
                    float imageHeight = columnWidth / actualWidth * actualHeight;
                    height = (int) imageHeight;
                    options.inJustDecodeBounds = false;
                    // The descriptor is closed only on this path. If openFileDescriptor fails,
                    // height stays 0.
                    parcelFileDescriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return height;
        }

        public final class CreationViewHolder extends RecyclerView.ViewHolder {
            public final ImageView creationImage;
            public final CardView cardView;
            public final ImageView doneImage;

            /**
             * The three child views are looked up once per holder, so each bind reuses them.
             */
            public CreationViewHolder(View itemView) {
                super(itemView);
                creationImage = itemView.findViewById(R.id.creation_imageView);
                cardView = itemView.findViewById(R.id.creations_card_view);
                doneImage = itemView.findViewById(R.id.done_image_view);
            }
        }
    }
}
