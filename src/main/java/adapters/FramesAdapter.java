/*
 * Serves one RecyclerView of frame tiles for four kinds of host. items() fetches the host's list
 * on every call, and getItemViewType marks "AD" rows in kinds 2 and 3. onBindViewHolder sizes each
 * tile from the host's or the item's dimensions, loads its image with Glide and attaches a
 * TileClickListener. A tap first writes the chosen index into a host field (selectedPosition,
 * pendingPosition or position), and only then starts the Pro screen, the photo picker or a
 * background download. Positions are raw list indices; frameIndex and the adPositions count turn
 * them into frame indices that skip ad rows.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velradex.backgroundchanger.eraser.AllFramesFragment1;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ProActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;
import com.velradex.backgroundchanger.eraser.fragments.PreviousSeasonalFragment;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.util.ArrayList;

import app.ads.util.NetworkChecker;
import app.models.FrameItem;
import callbacks.LoadFunction;
import callbacks.StickerClickListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Frame grids of the other-version screens, one per kind; the items are the host's FrameItems and
 * each tile shows the item's source (a drawable id or a file path).
 * Kind 0: AllFramesFragment1's 5-column grid; a tap is reported to the host activity
 * (FramesCallback).
 * Kind 1: PreviousSeasonalFragment's saved seasonal frames, sized to each frame's ratio; a tap
 * remembers the frame and opens the photo picker (request 115, like SeasonalOnlineFramesActivity).
 * Kind 3: PresentSeasonalFragment's seasonal grid with ad rows ("AD" items); like
 * SeasonalOnlineFramesActivity's grid, a "Download" tile is downloaded (LoadFunction kind 1), any
 * other opens the photo picker (request 115) for that frame.
 * Kind 2: InstagramFramesActivity's frames with two ad rows; a tile shows the frame's thumbnail.
 * A premium frame needs the purchase (else the Pro screen opens, request 12345), a "Download" tile
 * is downloaded (LoadFunction kind 2), any other opens the photo picker (request 115).
 */
public final class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FrameHolder> {
    /**
     * Each method casts host to the class that kind names. A host of another class throws
     * ClassCastException, which is caught and logged everywhere except in getItemCount and
     * items().
     */
    public final Object host;
    public final int kind;
    /**
     * Raw list index of the last tapped tile, -1 until the first tap. It is set after the item is
     * read, so a failed lookup leaves it unchanged.
     */
    public int selectedPosition = -1;

    public FramesAdapter(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    public final ArrayList items() {
        // Kind 1, and any kind not listed, falls to the default and uses
        // PreviousSeasonalFragment's list.
        switch (kind) {
            case 0:
                return ((AllFramesFragment1) host).items;
            case 2:
                return ((InstagramFramesActivity) host).items;
            case 3:
                return ((PresentSeasonalFragment) host).items;
            default:
                return ((PreviousSeasonalFragment) host).items;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        try {
            // Only kinds 2 and 3 get the ad layout; an "AD" item in kind 0 or 1 is bound as an
            // ordinary tile. Any failed lookup also yields type 0.
            if ((kind == 2 || kind == 3) && "AD".equalsIgnoreCase(((FrameItem) items().get(position)).type)) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // The frame's index for a grid position: the ad rows before it are not counted.
    public final int frameIndex(int position) {
        // Counts the "AD" items before position. Example: for items F, AD, F, F, AD, F, position 3
        // has one ad before it, giving frame index 2, and position 5 has two, giving 3. If a
        // lookup throws, the ads counted so far are still subtracted.
        int adsBefore = 0;
        try {
            for (int i = 0; i < position; i++) {
                if ("AD".equalsIgnoreCase(((FrameItem) items().get(i)).type)) {
                    adsBefore++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position - adsBefore;
    }

    // An out-of-range position is caught and logged; nothing changes.
    public final void replaceItem(int position, FrameItem item) {
        try {
            // set replaces the entry in the host's own list, and notifyItemChanged rebinds only
            // that row.
            items().set(position, item);
            notifyItemChanged(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return items().size();
    }

    @Override
    public final FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 rows inflate grid_ad_view. onBindViewHolder then recognises them because
        // adContainer was found, not by the view type.
        if (viewType == 1) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_ad_view, parent, false));
        }
        return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row1, parent, false));
    }

    @Override
    public final void onBindViewHolder(FrameHolder holder, int position) {
        try {
            FrameItem item = (FrameItem) items().get(position);
            if (holder.adContainer != null) {
                // An ad row: filled once its native ad has arrived (ResultConsumer kind 18).
                if (item.nativeAd != null) {
                    View adView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.ad_unified_material, null);
                    BackgroundChangerApplication.instance.adsManager.populateNativeAdView(item.nativeAd, adView.findViewById(R.id.ad), ScreenUtils.dpToPx(216f, holder.itemView.getContext()));
                    holder.adContainer.removeAllViews();
                    holder.adContainer.addView(adView);
                }
                return;
            }
            switch (kind) {
                case 0: {
                    AllFramesFragment1 fragment = (AllFramesFragment1) host;
                    // If the fragment has no itemLayoutParams, the tile keeps the size given by
                    // gridview_row1.
                    if (fragment.itemLayoutParams != null) {
                        holder.itemContainer.setLayoutParams(new FrameLayout.LayoutParams(fragment.itemLayoutParams.width, fragment.itemLayoutParams.height));
                    }
                    break;
                }
                case 2: {
                    InstagramFramesActivity activity = (InstagramFramesActivity) host;
                    // Kind 2 returns from this case: it loads a thumbnail rather than item.source
                    // and never shows the corner label.
                    holder.itemContainer.setLayoutParams(new FrameLayout.LayoutParams(activity.halfWidth, activity.cardHeight));
                    int frameIndex = frameIndex(position);
                    // Bundled ids come first, then thumbnails: with two frameIds, frame index 1
                    // loads frameIds[1] and frame index 3 loads frameThumbs[1]. An index past both
                    // arrays throws and is logged, and the tile keeps what it showed before.
                    Object thumb = frameIndex < activity.frameIds.length ? activity.frameIds[frameIndex] : activity.frameThumbs[frameIndex - activity.frameIds.length];
                    Glide.with(holder.itemView.getContext()).load(thumb).animate(R.anim.zoomin_recycle).into(holder.gridImage);
                    holder.cornerLabel.setVisibility(View.GONE);
                    holder.downloadCard.setVisibility("Download".equalsIgnoreCase(item.label) ? View.VISIBLE : View.GONE);
                    holder.itemContainer.setOnClickListener(new TileClickListener(this, holder));
                    return;
                }
                case 3: {
                    PresentSeasonalFragment fragment = (PresentSeasonalFragment) host;
                    // The width is half the screen width less 15 dp, and the height keeps the
                    // fragment's frameHeight:frameWidth ratio. Example: on a screen 1080 px wide
                    // where 15 dp comes to 30 px, the width is 540 - 30 = 510, and a 600 by 800
                    // frame then gives a height of 510 * 800 / 600 = 680. A frameWidth of 0 gives
                    // a square tile instead of dividing by zero.
                    int width = holder.itemView.getResources().getDisplayMetrics().widthPixels / 2 - ScreenUtils.dpToPx(15f, holder.itemView.getContext());
                    int height = fragment.frameWidth > 0 ? width * fragment.frameHeight / fragment.frameWidth : width;
                    holder.itemContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    break;
                }
                default: {
                    PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) host;
                    // Each saved frame keeps its own ratio at the fragment's itemWidth, and an
                    // item width of 0 falls back to a square. Integer division truncates the
                    // height.
                    int height = item.width > 0 ? fragment.itemWidth * item.height / item.width : fragment.itemWidth;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fragment.itemWidth, height);
                    params.setMargins(0, fragment.smallSpacing, 0, 0);
                    holder.itemContainer.setLayoutParams(params);
                    break;
                }
            }
            // Shared by kinds 0, 1 and 3. The labels are compared case-insensitively: "New" shows
            // the corner badge, "Download" shows the download card, and any other label hides
            // both.
            Glide.with(holder.itemView.getContext()).load(item.source).animate(R.anim.zoomin_recycle).into(holder.gridImage);
            holder.cornerLabel.setVisibility("New".equalsIgnoreCase(item.label) ? View.VISIBLE : View.GONE);
            holder.downloadCard.setVisibility("Download".equalsIgnoreCase(item.label) ? View.VISIBLE : View.GONE);
            // A new listener is made on every bind. It keeps the holder rather than the position,
            // so a tap uses the row's position at that moment.
            holder.itemContainer.setOnClickListener(new TileClickListener(this, holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class TileClickListener implements View.OnClickListener {
        public final FramesAdapter adapter;
        public final FrameHolder holder;

        public TileClickListener(FramesAdapter adapter, FrameHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public final void onClick(View view) {
            // May be -1 for a row being removed. items().get then throws, the catch logs it, and
            // the tap does nothing.
            int position = holder.getAdapterPosition();
            try {
                FrameItem item = (FrameItem) adapter.items().get(position);
                adapter.selectedPosition = position;
                switch (adapter.kind) {
                    case 0: {
                        AllFramesFragment1 fragment = (AllFramesFragment1) adapter.host;
                        if (fragment.listener != null) {
                            // With no listener set, the tap only updates selectedPosition.
                            fragment.listener.onFrameSelected(position, item);
                        }
                        break;
                    }
                    case 2: {
                        InstagramFramesActivity activity = (InstagramFramesActivity) adapter.host;
                        // Stored before any branch, as a frame index without ad rows, so it is
                        // already set whichever screen or task starts next.
                        activity.pendingPosition = adapter.frameIndex(position);
                        // Any premium status other than 1 sends a premium frame to the Pro screen,
                        // including a premium frame that is also marked Download.
                        if (item.premium && BackgroundChangerApplication.instance.adsManager.getPremiumStatus() != 1) {
                            activity.startActivityForResult(new Intent(activity, ProActivity.class), 12345);
                            break;
                        }
                        if ("Download".equalsIgnoreCase(item.label)) {
                            // When offline, the tap shows a toast and does nothing else;
                            // pendingPosition stays set.
                            if (!NetworkChecker.isNetworkAvailable(activity.getApplicationContext())) {
                                Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            StickerClickListener observer = new StickerClickListener(activity, 2);
                            // LoadFunction runs on an IO thread and StickerClickListener receives
                            // its result on the main thread. Keeping the observer in the
                            // activity's disposables lets it be disposed along with the other
                            // subscriptions.
                            Observable.just("").map(new LoadFunction(activity, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                            activity.disposables.add(observer);
                            break;
                        }
                        Intent intent = new Intent(activity.getApplicationContext(), PhotoSelectionActivity.class);
                        intent.putExtra("from_seasonal", true);
                        activity.startActivityForResult(intent, 115);
                        break;
                    }
                    case 3: {
                        PresentSeasonalFragment fragment = (PresentSeasonalFragment) adapter.host;
                        if ("Download".equalsIgnoreCase(item.label)) {
                            // The raw list index: the download reads items at selectedPosition.
                            fragment.selectedPosition = position;
                            if (!NetworkChecker.isNetworkAvailable(fragment.requireContext())) {
                                Toast.makeText(fragment.requireContext(), "No Internet", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            StickerClickListener observer = new StickerClickListener(fragment, 7);
                            Observable.just("LoadTask").map(new LoadFunction(fragment, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                            fragment.disposables.add(observer);
                            break;
                        }
                        // Clearing the "New" label and rebinding the row hides its badge from then
                        // on.
                        if ("New".equalsIgnoreCase(item.label)) {
                            item.label = null;
                            adapter.replaceItem(position, item);
                        }
                        // The frame index, without the ad rows before it, is what the editor's
                        // seasonal lists are indexed by.
                        int adsBefore = 0;
                        // Counts the ad positions at or before the tap. Example: with adPositions
                        // 4 and 9, a tap at 6 counts one, so selectedPosition becomes 5. This
                        // reads the fragment's adPositions rather than the items' "AD" types.
                        for (Integer adPosition : fragment.adPositions) {
                            if (position >= adPosition) {
                                adsBefore++;
                            }
                        }
                        fragment.selectedPosition = position - adsBefore;
                        Intent intent = new Intent(fragment.requireContext(), PhotoSelectionActivity.class);
                        intent.putExtra("from_seasonal", true);
                        fragment.startActivityForResult(intent, 115);
                        break;
                    }
                    default: {
                        PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) adapter.host;
                        // getItemViewType never gives kind 1 ad rows, so the raw position is
                        // stored as it is.
                        fragment.position = position;
                        Intent intent = new Intent(fragment.requireContext(), PhotoSelectionActivity.class);
                        intent.putExtra("from_seasonal", true);
                        fragment.startActivityForResult(intent, 115);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class FrameHolder extends RecyclerView.ViewHolder {
        public final ImageView gridImage;
        public final RelativeLayout itemContainer;
        public final TextView cornerLabel;
        public final CardView downloadCard;

        /**
         * findViewById gives null for ids the inflated layout lacks, so ad rows and tile rows each
         * leave some of these fields null. onBindViewHolder checks adContainer first to tell the
         * two apart.
         */
        public final FrameLayout adContainer;

        public FrameHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.popup_ad_placeholder);
            gridImage = itemView.findViewById(R.id.grid_image);
            itemContainer = itemView.findViewById(R.id.relative);
            cornerLabel = itemView.findViewById(R.id.corner);
            downloadCard = itemView.findViewById(R.id.downloadImage);
        }
    }
}
