/*
 * Runs the photo picker screen. onCreate makes the window full screen and reads the caller's mode
 * flags and indices from the launch intent. It restores album, scroll and selection state after
 * recreation, prepares a loading dialog and ends by starting a permission check. The
 * GallerySelectionManager held in selectionManager is the shared state the later callbacks depend
 * on: onSaveInstanceState reads its album index, list states and selected URIs, and onDestroy
 * releases its subscription and activity reference. onRequestPermissionsResult repeats the
 * granted-permission setup when storage access arrives later, and onActivityResult passes a
 * downloaded-frame flag back to this screen's caller.
 */
package com.velradex.backgroundchanger.eraser.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionHelper;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import androidx.core.content.ContextCompat;
import app.base.BaseActivity;
import app.photos.GallerySelectionManager;
import app.events.ActivityCallback;
import app.dialog.LoadingDialog;

import java.util.ArrayList;

public class PhotoSelectionActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code checked in onActivityResult; that method's parameter has the same name, so the
     * field is reached there as this.requestCode.
     */
    public final int requestCode = 10000;
    public GallerySelectionManager selectionManager;
    public boolean fromMain;
    public boolean fromBlending;
    public boolean fromPip;
    public boolean fromEcho;
    public boolean fromSeasonal;
    public boolean fromTrendingEcho;
    public boolean fromPhotoClub;
    public boolean bgChanger ;
    public int albumPosition = 0;
    public int currentIndex;
    public int position;
    public int deletePosition;
    /**
     * Scroll states restored in onCreate from the keys rPosition, gridPosition and mHListPosition;
     * they stay null on a fresh launch or when nothing was saved for that list.
     */
    public Parcelable listPosition;
    public Parcelable gridPosition;
    public Parcelable hListPosition;
    public boolean collage = false;
    public LoadingDialog loadingDialog;
    public LinearLayout galleryLayout;
    public RecyclerView hListView;
    public LinearLayout bottomLayout;
    /**
     * URI strings of the photos picked before recreation; onCreate replaces a null value with an
     * empty list, so it is non-null after setup.
     */
    public ArrayList<String> selectedList = null;
    public TextView photoCounter;
    public boolean userUpload;
    public UserData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();
        getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.gallery);
        // All setup shares one try, so a failure at any step, such as an intent without extras,
        // skips every later step, including the permission check.
        try {
            View top_view = findViewById(R.id.top_view);
            // A known status bar height (greater than zero) sizes the top_view spacer to it and
            // paints it white; otherwise the spacer is removed from layout with GONE.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                ViewGroup.LayoutParams params = top_view.getLayoutParams();
                params.height = BackgroundChangerApplication.statusBarHeight;
                top_view.setBackgroundColor(Color.WHITE);
            } else {
                top_view.setVisibility(View.GONE);
            }
            // Missing flags read as false, current and position default to 0 (DEFAULT_VALUE) and
            // delete_position to -1. getExtras returns null for an intent without extras, and the
            // first read then throws into the catch.
            Bundle bundle = getIntent().getExtras();
            fromMain = bundle.getBoolean("from_main", false);
            fromPip = bundle.getBoolean("from_pip", false);
            fromEcho = bundle.getBoolean("from_echo", false);
            fromTrendingEcho = bundle.getBoolean("from_trending_echo", false);
            fromBlending = bundle.getBoolean("from_blending", false);
            fromPhotoClub = bundle.getBoolean("photo_club", false);
            bgChanger = bundle.getBoolean("bg_changer", false);
            currentIndex = bundle.getInt("current", DEFAULT_VALUE);
            position = bundle.getInt("position", DEFAULT_VALUE);
            collage = bundle.getBoolean("collage", false);
            fromSeasonal = bundle.getBoolean("from_seasonal", false);
            deletePosition = bundle.getInt("delete_position", -1);
            userUpload = bundle.getBoolean("user_upload");
            userData = bundle.getParcelable("user_data");

            // After recreation the saved bundle wins, and collage takes the saved isCollage value;
            // on a fresh start it is read from the intent again, giving the same value as the read
            // above.
            if (savedInstanceState != null) {

                albumPosition = savedInstanceState.getInt("albumPosition", 0);
                listPosition = savedInstanceState.getParcelable("rPosition");
                gridPosition = savedInstanceState.getParcelable("gridPosition");
                hListPosition = savedInstanceState.getParcelable("mHListPosition");
                collage = savedInstanceState.getBoolean("isCollage", false);
                selectedList = savedInstanceState.getStringArrayList("selectedList");
            } else {
                collage = getIntent().getBooleanExtra("collage", false);
            }
            // A fresh start, or a recreation after an empty selection, which onSaveInstanceState
            // does not write, leaves null here.
            if (selectedList == null) {
                selectedList = new ArrayList<String>();
            }

            // The dialog is only built, styled and kept in loadingDialog; nothing here shows it.
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.setSpinStyle();
            dialog.windowColor = ContextCompat.getColor(PhotoSelectionActivity.this, R.color.White);
            dialog.dimAmount = 0.5f;
            dialog.cornerRadius = 2.0f;
            dialog.applySettings();
            dialog.setLabel(getResources().getColor(R.color.grey_600), "LOADING...");
            dialog.animationSpeed = 2;
            loadingDialog = dialog;

            hListView = findViewById(R.id.hListView1);
            galleryLayout = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
            bottomLayout = (LinearLayout) findViewById(R.id.scollBottom);
            // The bottom strip with the photo counter is visible only in the collage or photo club
            // flows.
            if (collage || fromPhotoClub) {
                bottomLayout.setVisibility(View.VISIBLE);

            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            photoCounter = (TextView) findViewById(R.id.textview_photo_counter);

            // The permission check gets an ActivityCallback of kind 5, the same kind used when
            // storage access is granted later.
            PermissionHelper.checkPermissions(PhotoSelectionActivity.this, new ActivityCallback(PhotoSelectionActivity.this, 5));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // release the manager's pending work and its activity reference
            try {
                // If the permission flow never set selectionManager, this dereference throws and
                // the exception is caught and printed.
                if (selectionManager.resultSubject != null) {
                    selectionManager.resultSubject.dispose();
                    // Cleared after dispose() so a later destroy path cannot call it a second time.
                    selectionManager.resultSubject = null;
                }
                // Clearing the manager's activity reference means the destroyed activity can no
                // longer be reached through the manager.
                selectionManager.activity = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            // These keys are the ones onCreate reads back: isCollage, albumPosition, rPosition,
            // gridPosition, mHListPosition and selectedList.
            savedInstanceState.putBoolean("isCollage", collage);
            // The manager's current album index is saved, not the albumPosition field read at
            // startup.
            savedInstanceState.putInt("albumPosition", selectionManager.selectedAlbumIndex);
            // Each list state is written only when its layout manager and that manager's state are
            // both non-null, so a skipped key restores as null. The manager's selectedList view is
            // stored under gridPosition.
            if (null != (selectionManager.recyclerList.getLayoutManager() != null ? selectionManager.recyclerList.getLayoutManager().onSaveInstanceState() : null)) {
                savedInstanceState.putParcelable("rPosition", selectionManager.recyclerList.getLayoutManager() != null ? selectionManager.recyclerList.getLayoutManager().onSaveInstanceState() : null);
            }
            if (null != (selectionManager.selectedList.getLayoutManager() != null ? selectionManager.selectedList.getLayoutManager().onSaveInstanceState() : null)) {
                savedInstanceState.putParcelable("gridPosition", selectionManager.selectedList.getLayoutManager() != null ? selectionManager.selectedList.getLayoutManager().onSaveInstanceState() : null);
            }
            if (null != (selectionManager.horizontalList.getLayoutManager() != null ? selectionManager.horizontalList.getLayoutManager().onSaveInstanceState() : null)) {
                savedInstanceState.putParcelable("mHListPosition", selectionManager.horizontalList.getLayoutManager() != null ? selectionManager.horizontalList.getLayoutManager().onSaveInstanceState() : null);
            }
            // An empty selection is not written; onCreate then reads null and starts with an empty
            // list.
            if (selectionManager.getSelectedUriStrings().size() > 0) {
                savedInstanceState.putStringArrayList("selectedList", selectionManager.getSelectedUriStrings());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts up to one use the singular: 0 gives "0 Photo is selected." and 1 gives "1 Photo is
     * selected.", while 3 gives "3 Photos are selected.".
     */
    public void updateCounter(int count) {
        try {
            photoCounter.setText(count <= 1 ? String
                    .valueOf(count + " Photo is selected.") : String.valueOf(count + " Photos are selected."));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for this screen's own request code is handled.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The flag is forwarded as this activity's result without finishing, so the caller
                // receives it once the picker closes.
                if (bundle.getBoolean("newFrameDownloaded", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("newFrameDownloaded", true);
                    setResult(RESULT_OK, intent);
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and consumes the event; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage grants build the manager; the other grants leave selectionManager null.
        // If both storage callbacks fire, the second manager replaces the first.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionResultListener() {
            @Override
            public void onReadStorageGranted() {
                // Same as an already granted permission: the picker's image engine is set up and
                // the manager built (ActivityCallback kind 5).
                new ActivityCallback(PhotoSelectionActivity.this, 5).onGranted();
            }

            // General, notification and microphone grants need no action on this screen.
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onWriteStorageGranted() {
                // Same as an already granted permission: the picker's image engine is set up and
                // the manager built (ActivityCallback kind 5).
                new ActivityCallback(PhotoSelectionActivity.this, 5).onGranted();
            }

            @Override
            public void onNotificationGranted() {

            }

            @Override
            public void onMicrophoneGranted() {

            }
        });
    }
}
