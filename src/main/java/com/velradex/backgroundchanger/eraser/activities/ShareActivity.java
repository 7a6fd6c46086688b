/*
 * Shows the finished image passed in as a `Media` parcel, loads a native ad after a short delay,
 * and offers buttons for sharing, going home and uploading. `shareToTarget` dispatches on the
 * current `shareTarget`: codes 1 to 4 each send the image to one app chosen by package name if it
 * is installed, 6 opens the system share chooser, 7 returns to `Launcher`, and 8 uploads.
 * Uploading needs a signed-in Firebase user. `onAction` launches the `AuthManager` sign-in intent
 * through `activityLauncher`, and `onSignedIn` re-enters `uploadImage`. `media` and `userData`
 * come from the intent on a fresh start and from the saved state after re-creation.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.util.NetworkChecker;
import background.AppShareListener;
import app.background.MediaScanner;
import app.background.MediaUtils;
import app.background.UploadDialog;
import animation.PublishAnimator;
import app.dialog.InfoDialog;
import app.imaging.BitmapUtils;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionClickListener4;
import app.listeners.ActionClickListener8;
import app.listeners.ActionClickListener9;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.CloseClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.UseFrameClickListener;
import app.listeners.ToolbarActionClickListener;
import app.listeners.ViewActionClickListener;
import app.signin.AuthManager;

import app.base.BaseActivity;
import ads.AdLoadRunnable;
import functions.ResultCallback;
import handlers.WatchVideoClickListener;
import callbacks.SignInCallback;
import observers.Observer;

public class ShareActivity extends BaseActivity implements Observer, SignInCallback {

    /**
     * Registered in the constructor because `registerForActivityResult` must be called before the
     * activity is started; `ResultCallback` receives the sign-in result.
     */
    public final ActivityResultLauncher<Intent> activityLauncher;

    public AuthManager shareHelper;

    public static final int SHARE_RESULT_NONE = 0;

    /**
     * Selects the branch in `shareToTarget`; values without a case, such as 0 or 5, do nothing.
     */
    public int shareTarget;

    public Media media;

    /**
     * Parsed from `media.path`; it is used for the preview, as the `EXTRA_STREAM` of every share
     * intent, and as the source that `uploadImage` decodes.
     */
    public Uri mediaUri;

    /**
     * On a fresh start its saved image path is set to `media.path`.
     */
    public UserData userData;

    public Object lifecycleHelper;

    /**
     * In `onDestroy`, `previousNativeAd` is destroyed while `nativeAd` is only dropped.
     */
    public NativeAd nativeAd, previousNativeAd;

    public FrameLayout adContainer;

    public NativeAdView nativeAdView;

    /**
     * Tag used by `onBackPressed` when popping the fragment back stack; a null tag pops only the
     * top entry.
     */
    public String backStackTag;

    /**
     * Runs during construction, before any lifecycle callback, which is when registering the
     * launcher is allowed.
     */
    public ShareActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        ResultCallback callback = new ResultCallback(this);
        activityLauncher = registerForActivityResult(contract, callback);
    }

    /**
     * Fills `nativeAdView` through the application's ads manager, then replaces whatever
     * `adContainer` held with `view`; `adContainer` is set in `onCreate`, so calling this earlier
     * throws and only prints.
     */
    public void populateAd(NativeAd nativeAd, NativeAdView nativeAdView, View view, int adSize) {

        try {
            BackgroundChangerApplication.instance.adsManager.populateNativeAdView(nativeAd, nativeAdView, adSize);
            // Clears the container first so that a refreshed ad never appears next to the old one.
            adContainer.removeAllViews();
            adContainer.addView(view);
            adContainer.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets the window background only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color));
        }

        setContentView(R.layout.activity_share_portrait);

        try {

            View topBar = findViewById(R.id.top_view);

            // Matches the top bar to the status bar height; at height 0 it keeps its place in the
            // layout but takes no space.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topBar.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topBar.setBackgroundColor(getResources().getColor(R.color.white));
            } else
                topBar.getLayoutParams().height = 0;

            ImageView previewImage = (ImageView) findViewById(R.id.preview_image);

            LinearLayout facebookCard = (LinearLayout) findViewById(R.id.face_book_card);
            LinearLayout whatsAppCard = (LinearLayout) findViewById(R.id.whats_app_card);
            LinearLayout instaCard = (LinearLayout) findViewById(R.id.insta_card);
            LinearLayout twitterCard = (LinearLayout) findViewById(R.id.twitter_card);
            LinearLayout moreCard = (LinearLayout) findViewById(R.id.more_card);

            View homeFrame = (ConstraintLayout) findViewById(R.id.home_frame_layout);
            View postLayout = (ConstraintLayout) findViewById(R.id.post_layout);

            ImageView postView = (ImageView) findViewById(R.id.post_view);

            AnimationDrawable expAnim = (AnimationDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.post_publish_animation, null);

            // Posted so the animation starts after `postView` is attached and laid out.
            postView.post(new PublishAnimator(2, expAnim, postView));

            Bundle bundle;

            // A fresh launch reads the intent extras under "media_object"; a re-created activity
            // reads the keys "media" and "user_data" written by `onSaveInstanceState`.
            if (savedInstanceState == null) {

                bundle = getIntent().getExtras();

                if (bundle != null) {

                    media = bundle.getParcelable("media_object");

                    userData = bundle.getParcelable("user_data");

                    if (userData != null && media != null) {
                        userData.setSavedImagePath(media.path);
                    }

                }

            } else {
                userData = savedInstanceState.getParcelable("user_data");
                media = savedInstanceState.getParcelable("media");
            }

            // Without media there is nothing to preview or share, so the activity finishes before
            // any click listener is set.
            if (media == null) {
                finish();
                return;
            }

            mediaUri = Uri.parse(media.path);


            // Glide loads the preview asynchronously and binds the request to this activity's
            // lifecycle.
            Glide.with(this).load(mediaUri).into(previewImage);

            adContainer = (FrameLayout) findViewById(R.id.ad_frame_layout);

            FrameLayout nativeAdLayout = (FrameLayout) findViewById(R.id.ad_root_layout);

            // The ad load starts 500 ms after setup.
            nativeAdLayout.postDelayed(new AdLoadRunnable(1, this, nativeAdLayout), 500);

            facebookCard.setOnClickListener(new CloseClickListener(this, 4));
            whatsAppCard.setOnClickListener(new UseFrameClickListener(this, 6));
            twitterCard.setOnClickListener(new ClickDispatcher4(this, 3));
            instaCard.setOnClickListener(new ClickDispatcher3(this, 3));
            moreCard.setOnClickListener(new ActionClickListener8(this, 3));
            homeFrame.setOnClickListener(new ActionClickListener9(this, 1));
            postLayout.setOnClickListener(new ViewActionClickListener(this, 1));

            findViewById(R.id.expand_layout).setOnClickListener(new WatchVideoClickListener(this, 3));

            findViewById(R.id.app_image_1).setOnClickListener(new ActionClickListener2(this, 4));
            findViewById(R.id.app_image_2).setOnClickListener(new ActionClickListener3(this, 3));
            findViewById(R.id.app_image_3).setOnClickListener(new NavigationClickListener(this, 5));
            findViewById(R.id.app_image_4).setOnClickListener(new ActionClickListener4(this, 5));
            findViewById(R.id.app_image_5).setOnClickListener(new ToolbarActionClickListener(this, 5));
            findViewById(R.id.app_image_6).setOnClickListener(new AppShareListener(this, 7));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when `getPackageInfo` finds the package; a `NameNotFoundException`, or any
     * other exception, gives false.
     */
    public boolean isAppInstalled(String packageName) {

        boolean installed = false;
        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    /**
     * Decodes a scaled copy of the image, saves it as a new JPEG, and opens `UploadDialog` to
     * upload that file along with the bitmap's width and height.
     */
    public void uploadImage() {

        try {

            // When this check fails, an InfoDialog is shown with this activity as its listener,
            // and onSignedIn comes back here to check again.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                // A null decode ends the method silently, with no toast.
                Bitmap bitmap = BitmapUtils.decodeScaled(getApplicationContext(), mediaUri);

                if (bitmap != null) {

                    // Checked again although case 8 already checks, because onSignedIn enters this
                    // method directly.
                    if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                        // The upload always uses a newly saved file, not `mediaUri` itself; a
                        // failed save stops here with a toast.
                        String path = saveImage(bitmap);
                        if (path == null) {
                            Toast.makeText(getApplicationContext(), "Not saved,try again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        UploadDialog uploadDialog = new UploadDialog(this, path, userData, bitmap.getWidth(), bitmap.getHeight());
                        LottieAnimationView animationView = uploadDialog.animationView;
                        try {
                            uploadDialog.dialog.show();
                            uploadDialog.statusText.setText("Uploading...");
                            // A repeat count of -1 makes the Lottie animation loop until it is
                            // stopped.
                            animationView.setRepeatCount(-1);
                            animationView.setAnimation(R.raw.upload);
                            animationView.playAnimation();
                            uploadDialog.progressLayout.setVisibility(View.VISIBLE);
                            // Starts only after the dialog is shown and its progress UI is
                            // visible.
                            uploadDialog.startUpload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // This activity is passed both as the context and as the sign-in callback.
                new InfoDialog(this, this).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts on `shareTarget`; each case catches its own exceptions, so a failed launch is only
     * printed.
     */
    public void shareToTarget() {

        switch (shareTarget) {

            case 1:

                try {

                    // If the app is missing, the user gets a long toast instead of an intent.
                    if (isAppInstalled("com.facebook.katana")) {

                        try {
                            if (mediaUri != null) {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                                intent.setType("image/*");
                                intent.setPackage("com.facebook.katana");
                                // Wraps the package-bound intent in a chooser; cases 2 to 4 start
                                // their intent directly.
                                startActivity(Intent.createChooser(intent, "Share Image"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone",
                                Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 2:

                if (isAppInstalled("com.whatsapp")) {

                    try {
                        if (mediaUri != null) {
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                            whatsappIntent.setType("image/*");
                            // Lets the receiving app read `mediaUri` when it is a content Uri;
                            // cases 1 and 3 send the same Uri without this flag.
                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(whatsappIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }

                break;

            case 3:

                if (isAppInstalled("com.twitter.android")) {

                    try {
                        if (mediaUri != null) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                            intent.setType("image/*");
                            intent.setPackage("com.twitter.android");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }

                break;

            case 4:

                if (isAppInstalled("com.instagram.android")) {

                    try {
                        if (mediaUri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                            shareIntent.setType("image/*");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }

                break;

            // Has no target package and no install check, so the system chooser lists every app
            // that accepts images.
            case 6:

                try {
                    if (mediaUri != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share using..."));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 7:

                try {

                    Intent intent = new Intent(getApplicationContext(), Launcher.class);
                    // `CLEAR_TOP` with `SINGLE_TOP` brings back an existing `Launcher` and removes
                    // the activities above it, and this activity then finishes.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 8:

                // Checks the network before entering `uploadImage`, which checks it again only
                // after sign-in and decoding.
                if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                    uploadImage();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    @Override
    public void onBackPressed() {

        try {

            FragmentManager fm = getSupportFragmentManager();

            // With flags 0, entries above the one tagged `backStackTag` are popped, and that entry
            // stays.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(backStackTag, 0);
            }

            // Runs even after a pop, so one press can also reach the default back handling.
            super.onBackPressed();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSignedIn() {
        uploadImage();
    }

    @Override
    public void onDestroy() {
        // After `super.onDestroy` the ad objects are released; the catch keeps one failing
        // `destroy` from crashing the app.
        super.onDestroy();

        try {

            if (lifecycleHelper != null)
                lifecycleHelper = null;

            if (nativeAd != null) {
                nativeAd = null;
            }

            // The view is destroyed before its reference is dropped.
            if (nativeAdView != null) {
                nativeAdView.destroy();
                nativeAdView = null;
            }

            if (previousNativeAd != null) {
                previousNativeAd.destroy();
                previousNativeAd = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the keys that `onCreate` reads back when the activity is re-created.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        try {
            bundle.putParcelable("user_data", userData);
            bundle.putParcelable("media", media);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new `AuthManager` and starts sign-in through the launcher registered in
     * the constructor.
     */
    @Override
    public void onAction() {

        try {

            shareHelper = new AuthManager(getApplicationContext(), this);

            shareHelper.launchSignInIntent(activityLauncher);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestFailed() {
        Toast.makeText(this, "Login Failed Please Try Again Later", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the bitmap as a JPEG at quality 100 into the "Background Changer of Photos" folder
     * under the app's storage path, then starts a media scan. It returns the absolute path, or
     * null when compression fails or writing throws.
     */
    public String saveImage(Bitmap finalBitmap) {

        File myDir = new File(MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos");
        myDir.mkdirs();
        // Named by the current time in milliseconds, so two saves in the same millisecond share a
        // name, and the second replaces the first.
        String fname = System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // `compress` reports failure by returning false, and that is treated as a failed save;
            // try-with-resources still closes the stream.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return null;
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Creating the `MediaScanner` with the path is what starts indexing the new file.
        new MediaScanner(getApplicationContext(), file.getAbsolutePath());
        return file.getAbsolutePath();
    }

}
