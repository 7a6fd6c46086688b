/*
 * Pages through the user's creations in a looping pager and acts on the page in view. Sharing
 * points the inherited media fields at that page. Delete goes through a confirm dialog and, when
 * the system asks as well, through onActivityResult. The back button, the back frame and an
 * emptied list all leave through onBackPressed, which always returns RESULT_OK with deletedMedia.
 * The list and the deletions survive recreation through onSaveInstanceState.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.velradex.backgroundchanger.eraser.LoopingViewPager;
import com.velradex.backgroundchanger.eraser.PageIndicatorView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.util.ArrayList;

import ads.AdLoadRunnable;
import app.background.InfinitePagerAdapter;
import app.background.MediaScanner;
import app.imaging.MediaStoreHelper;
import app.listeners.ActionClickListener7;
import app.listeners.ActionClickListener8;
import app.listeners.ActionClickListener9;
import app.listeners.ActivityActionClickListener;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.CloseClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ToolbarActionClickListener;
import app.listeners.UseFrameClickListener;

/**
 * My creations, one at a time: ShowCreationsActivity starts it for result 1234 with the creations
 * ("media_list") and the one tapped ("imagePosition"). The creations page round in a looping pager;
 * the page shown is this share screen's media, so the cards share it as ShareActivity does. Delete
 * asks first (the system may ask again: request 10063), and the deleted creations go back to
 * ShowCreations under DELETED_MEDIA.
 */
public class CreationShareActivity extends ShareActivity {

    /** The key of the deleted creations in the result. */
    public static final String DELETED_MEDIA = "deleted_media";

    public static int T;

    public int REQUEST_TAG;

    public Dialog dialog, deleteDialog;

    public LoopingViewPager mediaPager;

    public MediaPagerAdapter mediaPagerAdapter;

    public PageIndicatorView pageIndicator;

    public ArrayList<Media> mediaList;

    public Media selectedMedia;

    public ArrayList<Media> deletedMedia = new ArrayList<>();

    public int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On recreation the list comes from the saved state, which reflects deletions so far;
        // otherwise it comes from the launching intent.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            mediaList = extras.getParcelableArrayList("media_list");
        }
        if (savedInstanceState != null) {
            ArrayList<Media> deleted = savedInstanceState.getParcelableArrayList(DELETED_MEDIA);
            if (deleted != null) deletedMedia = deleted;
        }
        // The start position always comes from the intent, even after recreation.
        int position = getIntent().getIntExtra("imagePosition", 0);
        // The share screen underneath shares "media_object": the creation tapped.
        if (mediaList != null && position >= 0 && position < mediaList.size()) {
            // This is put in before super.onCreate runs, so the intent already carries the tapped
            // creation at that point.
            getIntent().putExtra("media_object", mediaList.get(position));
        }
        super.onCreate(savedInstanceState);
        // Leaves without a layout when there are no creations or super.onCreate has already
        // started finishing.
        if (mediaList == null || mediaList.isEmpty() || isFinishing()) {
            if (!isFinishing()) finish();
            return;
        }
        setContentView(R.layout.activity_creation_share);
        try {
            mediaPager = findViewById(R.id.media_pager);
            pageIndicator = findViewById(R.id.page_indicator);
            mediaPagerAdapter = new MediaPagerAdapter(this, mediaList);
            mediaPager.setAdapter(mediaPagerAdapter);
            // With more than one creation, the requested index is shifted by one pager item. For
            // example, with 4 creations and imagePosition 2 the pager moves to item 3. A single
            // creation stays on item 0, and an index past the end is held at the last creation.
            mediaPager.moveToPosition(Math.min(position, mediaList.size() - 1) + (mediaList.size() > 1 ? 1 : 0), false);
            // The indicator uses the pager's own count and position, not the raw pager items.
            pageIndicator.setCount(mediaPager.getIndicatorCount());
            pageIndicator.setSelection(mediaPager.getIndicatorPosition());
            mediaPager.listener = new LoopingViewPager.IndicatorPageChangeListener() {
                @Override
                public void onPageScroll(float offset, int page) {
                }

                @Override
                public void onPageSelected(int page) {
                    pageIndicator.setSelection(page);
                }
            };

            // One Dialog is kept under both names; runPendingAction shows it through deleteDialog.
            deleteDialog = dialog = new Dialog(this);
            dialog.setContentView(R.layout.delete_conformation_dialog);
            dialog.findViewById(R.id.yes).setOnClickListener(new ActivityActionClickListener(this, 0));
            dialog.findViewById(R.id.no).setOnClickListener(new ToolbarActionClickListener(this, 0));

            findViewById(R.id.back_frame_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            findViewById(R.id.delete_layout).setOnClickListener(new ActionClickListener7(new CreationShareHelper(this), 1));
            findViewById(R.id.face_book_card).setOnClickListener(new CloseClickListener(this, 0));
            findViewById(R.id.whats_app_card).setOnClickListener(new UseFrameClickListener(this, 0));
            findViewById(R.id.insta_card).setOnClickListener(new ClickDispatcher3(this, 0));
            findViewById(R.id.twitter_card).setOnClickListener(new ClickDispatcher4(this, 0));
            findViewById(R.id.more_card).setOnClickListener(new ActionClickListener8(this, 0));
            findViewById(R.id.home_frame_layout).setOnClickListener(new ActionClickListener9(this, 0));
            findViewById(R.id.post_layout).setOnClickListener(new NavigationClickListener(this, 1));

            adContainer = findViewById(R.id.ad_frame_layout);
            FrameLayout nativeAdLayout = findViewById(R.id.ad_root_layout);
            // The native ad is loaded half a second later, by AdLoadRunnable kind 2, into the root
            // ad layout.
            nativeAdLayout.postDelayed(new AdLoadRunnable(2, this, nativeAdLayout), 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The share targets act on the creation shown. */
    @Override
    public void shareToTarget() {
        try {
            // The indicator position is used as the index into mediaList. When it is out of range,
            // media and mediaUri keep their previous values.
            int page = mediaPager.getIndicatorPosition();
            if (page >= 0 && page < mediaList.size()) {
                media = mediaList.get(page);
                mediaUri = Uri.parse(media.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.shareToTarget();
    }

    /** Pending action 3: the delete confirm. */
    public void runPendingAction() {
        if (pendingAction == 3) {
            try {
                if (deleteDialog != null && !deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any pending action is cleared after this call, whether or not it was 3.
        pendingAction = 0;
    }

    /** The last creation is gone: back to ShowCreations with what was deleted. */
    public void onMediaListEmpty() {
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The system's own delete confirm (API 30+): RESULT_OK only grants access, so the delete
        // is made again, as ShowCreationsActivity does for its request 10036.
        if (requestCode == 10063 && selectedMedia != null) {
            if (resultCode == RESULT_OK) {
                // The selected creation is looked up again. If it is no longer in the list,
                // nothing is deleted, but the pager and indicator are still refreshed.
                int index = mediaList.indexOf(selectedMedia);
                if (index > -1) {
                    MediaStoreHelper.deleteMedia(getApplicationContext(), selectedMedia);
                    new MediaScanner(getApplicationContext(), mediaList.get(index).path);
                    // The creation is removed from the list only after deleteMedia and the scan
                    // have used it and its path.
                    mediaList.remove(index);
                }
                mediaPagerAdapter.setMediaList(mediaList);
                // The same index shows the next creation, on the pager's item as the direct delete
                // (ActivityActionClickListener kind 0) sets it.
                mediaPager.setCurrentItem((index >= 0 && index < mediaList.size() ? index : 0) + (mediaList.size() > 1 ? 1 : 0));
                pageIndicator.setCount(mediaPager.getIndicatorCount());
                pageIndicator.setSelection(mediaPager.getIndicatorPosition());
                Toast.makeText(getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                if (mediaList.isEmpty()) {
                    onMediaListEmpty();
                }
            } else {
                // When the system delete is refused, the creation stays, so it is taken off the
                // deleted list and the caller keeps it.
                deletedMedia.remove(selectedMedia);
            }
            // Cleared in both cases, so a later 10063 result with no new selection does nothing.
            selectedMedia = null;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The deleted list goes back with RESULT_OK even when it is empty.
        intent.putParcelableArrayListExtra(DELETED_MEDIA, deletedMedia);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current list after deletions, so recreation does not bring deleted creations
        // back.
        bundle.putParcelableArrayList("media_list", mediaList);
        bundle.putParcelableArrayList(DELETED_MEDIA, deletedMedia);
    }

    /** The creations, each in a full-size ImageView. */
    public static final class MediaPagerAdapter extends InfinitePagerAdapter<Media> {

        public MediaPagerAdapter(CreationShareActivity activity, ArrayList<Media> mediaList) {
            super(activity, mediaList);
        }

        public void setMediaList(ArrayList<Media> mediaList) {
            setItems(mediaList);
        }

        @Override
        public View createView(ViewGroup container) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // -1 is MATCH_PARENT, so each page fills the pager in both directions.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            return imageView;
        }

        @Override
        public void bindView(View view, int position) {
            // Each page loads its creation's path as a Uri through Glide into the FIT_CENTER
            // ImageView.
            Glide.with(context).load(Uri.parse(items.get(position).path)).into((ImageView) view);
        }
    }

    /** The delete button's click target (ActionClickListener7 kind 1). */
    public static final class CreationShareHelper {
        public final CreationShareActivity owner;

        public CreationShareHelper(CreationShareActivity owner) {
            this.owner = owner;
        }
    }
}
