/*
 * Shows an exit screen with six promoted-app slots and a rate-this-app dialog. onCreate builds the
 * path of a JSON list on external storage and binds six image-and-title holders. It reads and
 * parses that list, or falls back to six built-in apps, and then fills the slots through
 * populateAppViews. In the rate dialog the activity listens to its own rating bar. triggerRating
 * stops the hand hint and swaps the prompt text, while ShowAnimationListener keeps re-posting the
 * hint until a rating or dismissal clears animationHandler. All posted work runs on main-looper
 * handlers, and onDestroy empties them before it drops the views and animations.
 */
package com.velradex.backgroundchanger.eraser.exitpage_new;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.SimpleRatingBar;

import app.background.MediaUtils;
import app.dispatch.DispatchTask;
import app.dorveto.ActionRunner;
import app.imaging.PermissionChecker;
import app.listeners.ClickDispatcher4;
import app.listeners.MenuClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exitpage.AppViewHolder;
import exitpage.DefaultApps;
import exitpage.DismissListener;
import exitpage.ExitClickListener;
import exitpage.PromptRunnable;

import models.AppAd;

import listener.ItemClickListener;
import listener.RatingChangeListener;

import app.base.BaseActivity;

public class ExitActivity extends BaseActivity implements RatingChangeListener {
    public static final int INITIAL_VALUE = 0;
    // Launcher starts this page for request 40 and finishes itself when it returns.
    public static final int REQUEST_CODE = 40;
    /**
     * appImageIds and appTitleIds pair up by index into one slot each; onCreate loops over
     * appImageIds.length and indexes appTitleIds with the same i, so the titles array must be at
     * least as long.
     */
    public final int[] appImageIds = {
            R.id.app_image_1, R.id.app_image_2, R.id.app_image_3,
            R.id.app_image_4, R.id.app_image_5, R.id.app_image_6
    };
    public final int[] appTitleIds = {
            R.id.app_title_1, R.id.app_title_2, R.id.app_title_3,
            R.id.app_title_4, R.id.app_title_5, R.id.app_title_6
    };
    /**
     * Holds AppViewHolder objects in slot order; onCreate fills it before populateAppViews reads
     * it by index.
     */
    public final ArrayList appViews = new ArrayList();
    /**
     * Three main-looper handlers: handler carries the PromptRunnable posted in onCreate,
     * animationHandler carries the hand-hint repeats, and promptHandler is only used to remove
     * promptRunnable in onDestroy.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler animationHandler = new Handler(Looper.getMainLooper());
    public final Handler promptHandler = new Handler(Looper.getMainLooper());
    public ArrayList appList;
    public RelativeLayout rateUsLayout;
    public TextView rateUsText;
    /**
     * The whole list file with its line breaks dropped; readScriptFile returns an empty string
     * when the file is missing or a read fails.
     */
    public String scriptContent;
    public String scriptPath;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public Dialog rateDialog;
    public TextView rate5StarsText;
    public SimpleRatingBar ratingBar;
    public ImageView handImageView;
    public Animation handUpAnimation;
    // 0 while the hand hint's animation runs, 1 once a pass has ended.
    public float animationProgress;
    /**
     * Reset to 0 each time the rate dialog opens and set by triggerRating on every rating change.
     */
    public float rating;
    public Animator firstAnimator;
    public Animator secondAnimator;
    public PromptRunnable promptRunnable = new PromptRunnable(this, 0);

    /**
     * Repeats the rate dialog's hand hint (DispatchTask's default branch) a moment after each pass,
     * on animationHandler, which a rating or the dialog's dismissal clears.
     */
    public static final class ShowAnimationListener implements Animation.AnimationListener {
        public final ExitActivity exitActivity;

        public ShowAnimationListener(ExitActivity exitActivity) {
            this.exitActivity = exitActivity;
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            try {
                // Marks the pass as ended before the next pass is queued.
                exitActivity.animationProgress = 1.0F;
                // Once onDestroy has nulled handImageView, or while the activity is finishing, no
                // further pass is queued, so the loop ends.
                if (!exitActivity.isFinishing() && exitActivity.handImageView != null) {
                    exitActivity.animationHandler.postDelayed(new DispatchTask(exitActivity, 4), 600L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Expects an object with an "exit_ads" array whose entries carry app_name, app_icon_link,
     * app_play_store_link and version_number. A missing required key throws out of the loop to the
     * outer catch, so only the entries before it are kept: with three entries where the second
     * lacks version_number, the list holds just the first. Text that is not valid JSON, or that
     * has no exit_ads array, gives an empty list.
     */
    public static ArrayList parseAppList(String str) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.equals(JSONObject.NULL)) {
                JSONArray jSONArray = jSONObject.getJSONArray("exit_ads");
                if (jSONArray.length() > 0) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        if (jSONObject2 != JSONObject.NULL) {
                            AppAd appInfo = new AppAd();
                            appInfo.appName = jSONObject2.getString("app_name");
                            appInfo.iconLink = jSONObject2.getString("app_icon_link");
                            try {
                                // local_path_for_app_icon is optional: when it is missing, only
                                // the icon path is skipped and the entry is still added.
                                appInfo.localPath = jSONObject2.getString("local_path_for_app_icon");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            appInfo.playStoreLink = jSONObject2.getString("app_play_store_link");
                            appInfo.versionNumber = jSONObject2.getInt("version_number");
                            arrayList.add(appInfo);
                        }
                    }
                }
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Called as the dialog's rating listener. It stops the queued hint passes and hides the hand,
     * then chooses the prompt text: 3.0 or lower shows the feedback string, and 3.5 or higher
     * shows rate_5_star.
     */
    public final void triggerRating(float rating2) {
        try {
            this.rating = rating2;
            // A separate try, so a failure on the hand view still lets the prompt text update.
            try {
                this.animationHandler.removeCallbacksAndMessages(null);
                this.handImageView.clearAnimation();
                this.handImageView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rating2 <= 3.0f) {
                this.rate5StarsText.setText(localizedContext.getResources().getString(R.string.feedback));
            } else {
                this.rate5StarsText.setText(localizedContext.getResources().getString(R.string.rate_5_star));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme for this package first. If no activity handles it, it tries the web
     * link in R.string.app_link, and if that also has no handler it shows a toast. Any other
     * exception returns at once without trying the next step.
     */
    public final void openStore() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(localizedContext.getResources().getString(R.string.app_link))));
            return;
        } catch (ActivityNotFoundException e2) {
            e2.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        Context applicationContext = getApplicationContext();
        Toast.makeText(applicationContext, localizedContext.getResources().getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Slot i takes list entry i. Slots past the end of the list keep the layout's content and get
     * no click listener. An exception in one slot returns, so the remaining slots are left
     * unfilled.
     */
    public final void populateAppViews(ArrayList list) {
        for (int i = 0; i < this.appViews.size(); i++) {
            try {
                AppViewHolder appViewHolder = (AppViewHolder) this.appViews.get(i);
                if (i < list.size()) {
                    appViewHolder.titleView.setText(((AppAd) list.get(i)).appName);
                    appViewHolder.imageView.setContentDescription(((AppAd) list.get(i)).appName);
                    // The icon is set only when localPath names an existing file, served as a
                    // content URI under the authority in R.string.provider; otherwise the layout's
                    // image stays.
                    if (((AppAd) list.get(i)).localPath != null) {
                        try {
                            File file = new File(((AppAd) list.get(i)).localPath);
                            if (file.exists()) {
                                Uri uri = FileProvider.getUriForFile(getApplicationContext(), localizedContext.getResources().getString(R.string.provider), file);
                                appViewHolder.imageView.setImageURI(uri);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each click listener gets the whole list and its own index, so a click acts
                    // on the app shown in that slot.
                    appViewHolder.imageView.setOnClickListener(new ItemClickListener(this, list, i, 6));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        StringBuilder sb;
        super.onCreate(bundle);
        setupActivity();
        setContentView(R.layout.activity_exit_net);
        try {
            // The same root and folder as app.ads.AdsLoader's exitAdsPath, which writes this list.
            if (PermissionChecker.isAndroid10OrAbove()) {
                sb = new StringBuilder();
                sb.append(MediaUtils.getStoragePath(getApplicationContext()));
                sb.append("/.Example/scripts/vs_exitAds.txt");
            } else {
                sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory());
                sb.append("/.Example/scripts/vs_exitAds.txt");
            }
            this.scriptPath = sb.toString();
            // One Animation instance with its duration forced to 1700 ms is started on all six
            // images, so they animate together.
            Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit_anim);
            loadAnimation.setDuration(1700L);
            this.handUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hand_up);
            this.rateUsLayout = (RelativeLayout) findViewById(R.id.rate_us_relative_layout);
            this.rateUsText = (TextView) findViewById(R.id.rate_us);
            Button button = (Button) findViewById(R.id.exit);
            this.preferences = getApplicationContext().getSharedPreferences("RatePreference", 0);
            this.rateUsText.setOnClickListener(new ExitClickListener(this, 0));
            this.rateUsLayout.setOnClickListener(new ExitClickListener(this, 1));
            button.setOnClickListener(new ClickDispatcher4(this, 6));
            for (int i = 0; i < this.appImageIds.length; i++) {
                AppViewHolder appViewHolder = new AppViewHolder();
                appViewHolder.imageView = (ImageView) findViewById(this.appImageIds[i]);
                appViewHolder.titleView = (TextView) findViewById(this.appTitleIds[i]);
                appViewHolder.imageView.startAnimation(loadAnimation);
                this.appViews.add(appViewHolder);
            }
            // Starts empty so the fallback loop below has a list to add to.
            this.appList = new ArrayList();
            try {
                String readScriptFile = readScriptFile();
                this.scriptContent = readScriptFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = this.scriptContent;
            // Only a missing, empty or unreadable file selects the six built-in apps, which carry
            // just a name and a store link. A file that exists but parses to nothing leaves
            // appList empty, and then no slot is filled.
            if (str != null && str.length() > 0) {
                this.appList = parseAppList(this.scriptContent);
            } else {
                for (int i2 = 0; i2 < 6; i2++) {
                    AppAd appInfo = new AppAd();
                    appInfo.playStoreLink = DefaultApps.PLAY_STORE_LINKS[i2];
                    appInfo.appName = DefaultApps.APP_NAMES[i2];
                    this.appList.add(appInfo);
                }
            }
            populateAppViews(this.appList);
            // A zero delay still defers the runnable until after onCreate returns and the layout
            // is in place.
            this.handler.postDelayed(new PromptRunnable(this, 1), 0L);
            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunner(this, 9), 1500L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Handlers are emptied first so that no posted task runs against the views and animations
        // cleared below.
        super.onDestroy();
        try {
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.removeCallbacksAndMessages(null);
            }
            Handler handler3 = this.animationHandler;
            if (handler3 != null) {
                handler3.removeCallbacksAndMessages(null);
            }
            Handler handler4 = this.promptHandler;
            if (handler4 != null) {
                handler4.removeCallbacks(this.promptRunnable);
            }
            PromptRunnable photoRunnable = this.promptRunnable;
            if (photoRunnable != null) {
                this.promptRunnable = null;
            }
            this.rateUsLayout = null;
            Dialog dialog = this.rateDialog;
            // The dialog is dismissed and dropped only if it is showing; a created but hidden
            // dialog keeps its reference.
            if (dialog != null && dialog.isShowing()) {
                this.rateDialog.dismiss();
                this.rateDialog = null;
            }
            ImageView imageView = this.handImageView;
            if (imageView != null) {
                imageView.clearAnimation();
                this.handImageView = null;
            }
            Animation animation = this.handUpAnimation;
            if (animation != null) {
                animation.cancel();
                this.handUpAnimation = null;
            }
            Animator animator = this.firstAnimator;
            if (animator != null) {
                // Listeners are removed before cancel, because cancel would otherwise call their
                // cancel and end callbacks during teardown.
                animator.removeAllListeners();
                this.firstAnimator.cancel();
                this.firstAnimator = null;
            }
            Animator animator2 = this.secondAnimator;
            if (animator2 != null) {
                animator2.removeAllListeners();
                this.secondAnimator.cancel();
                this.secondAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins all lines with no separator, which keeps JSON whitespace-insensitive text intact. It
     * returns "" when the file does not exist. On an IOException the partial text is discarded, so
     * callers see either the whole file or "". The reader is closed in the finally block on every
     * path.
     */
    public final String readScriptFile() {
        StringBuilder sb = new StringBuilder();
        File file = new File(this.scriptPath);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // discard what was read
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Builds a fresh dialog on every call and resets rating to 0. It wires the activity as the
     * rating listener and queues the first hand-hint pass. The dialog is shown only while the
     * activity is not finishing.
     */
    public final void showRateDialog() {
        try {
            this.rating = 0.0f;
            Dialog dialog = new Dialog(this);
            this.rateDialog = dialog;
            // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before setContentView.
            dialog.requestWindowFeature(1);
            this.rateDialog.setContentView(R.layout.dialog_rate_app);
            this.rateDialog.setCanceledOnTouchOutside(false);
            this.rateDialog.setCancelable(true);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Throws when the dialog has no window; the outer catch then swallows it, and no
            // dialog is shown.
            Objects.requireNonNull(this.rateDialog.getWindow());
            layoutParams.copyFrom(this.rateDialog.getWindow().getAttributes());
            // -2 is WRAP_CONTENT, so the dialog sizes to its layout instead of the default window
            // width.
            layoutParams.width = -2;
            layoutParams.height = -2;
            this.handImageView = (ImageView) this.rateDialog.findViewById(R.id.hand_image_view);
            ImageView imageView = (ImageView) this.rateDialog.findViewById(R.id.close_rate_dialog);
            this.rate5StarsText = (TextView) this.rateDialog.findViewById(R.id.rate_5_stars);
            SimpleRatingBar simpleRatingBar = (SimpleRatingBar) this.rateDialog.findViewById(R.id.simple_rating_bar);
            this.ratingBar = simpleRatingBar;
            simpleRatingBar.setOnRatingBarChangeListener(this);
            imageView.setOnClickListener(new ExitClickListener(this, 3));
            // The first hint pass is posted on a new handler instead of animationHandler, so the
            // clearing in triggerRating and onDestroy does not cover this 200 ms post; later
            // passes go through animationHandler.
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, 4), 200);
            this.rate5StarsText.setOnClickListener(new MenuClickListener(this, 3));
            this.rateDialog.getWindow().setAttributes(layoutParams);
            // A zero-color drawable makes the window background transparent, so only the layout's
            // own shapes show.
            this.rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.rateDialog.setOnDismissListener(new DismissListener(this));
            if (!isFinishing() && this.rateDialog != null && !this.rateDialog.isShowing()) {
                this.rateDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
