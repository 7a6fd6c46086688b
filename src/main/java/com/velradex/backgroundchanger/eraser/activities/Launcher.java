/*
 * Drives the app's home screen: a four-page pager of preset, trending, upload and my-upload
 * fragments with tabs, a navigation drawer and a bottom navigation bar. onCreate may request
 * missing storage and notification permissions, builds the pages and starts background work. The
 * update methods and the EventBus handler keep the fragments' photo lists in step, matched by
 * photo key. pendingAction holds a numbered screen request that runPendingAction opens once a
 * permission grant reaches onRequestPermissionsResult. onActivityResult routes returns by request
 * code, and onDestroy disposes the Rx work, unregisters from the event bus and detaches the ad
 * loader.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.BottomNavigationCircles;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.ads.AdsLoader;
import adapters.FragmentTabAdapter;
import adapters.PhotoAdapter;
import app.background.ActionClickListener;
import app.background.CloseClickListener;
import app.background.MediaUtils;
import app.listeners.ToolbarActionClickListener;
import actions.CancelClickListener;
import app.base.BaseActivity;
import app.events.MultiTask;
import app.imageops.MultiCallback;
import app.imaging.PermissionChecker;
import app.listeners.ActionClickListener4;
import app.listeners.ActivityActionClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.ActionClickListener3;
import app.listeners.ClickDispatcher;
import app.listeners.DeferredAction;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ProfilePhotoLoadListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarClickListener3;
import app.listeners.LauncherCallback;
import app.listeners.ValueMapper;
import app.permission.PermissionHelper;
import app.permission.PermissionHelper.PermissionType;
import rating.RateClickListener;
import app.ads.util.NetworkChecker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Launcher extends BaseActivity implements BottomNavigationCircles.ItemSelectedListener, TrendingFragment.FeedHost, UserUploadFragment.UploadHost, MyUploadFragment.UploadCallback {
    public DrawerLayout drawerLayout;
    /**
     * Set by the drawer listener registered in onCreate. onBackPressed reads it to close the
     * drawer instead of starting the exit flow.
     */
    public boolean drawerOpen;
    public ScrollView drawerScrollView;
    public BottomNavigationCircles bottomNavigation;
    /**
     * Target path for the trimmed frames JSON that parseFramesData writes; when null, the write is
     * skipped. The version check reads cacheFile instead, so the two must name the same file for a
     * written cache to be recognised.
     */
    public String cachePath;
    public String mainIconLink;
    /**
     * Last to_show value read by parseFramesData. When it is false, the icon link and season title
     * are left untouched.
     */
    public boolean showFrames;
    public File cacheFile;
    public FirebaseUser currentUser;
    /**
     * Title from the frames JSON. runPendingAction passes it to SeasonalOnlineFramesActivity for
     * action 5.
     */
    public String seasonTitle;
    /**
     * The four page fragments, created by setupViewPager. Every update and event method
     * dereferences them, so they are null until onCreate has run it.
     */
    public TrendingFragment trendingFragment;
    public PresetFragment presetFragment;
    public UserUploadFragment userUploadFragment;
    public MyUploadFragment myUploadFragment;
    /**
     * Weak handle to the support fragment manager, assigned in onCreate right before
     * setupViewPager reads it.
     */
    public WeakReference<FragmentManager> fragmentManager;
    /**
     * Holds the Rx subscriptions from onCreate and openCreations so that onDestroy can dispose
     * them; onDestroy also sets it to null.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public boolean showBannerAd;
    /**
     * Screen request code for runPendingAction: 1 is photo selection, 2 is photo selection with
     * the collage flag, 3 is creations, 4 is login, 5 is seasonal frames and 6 is the others
     * screen. 0 and any other value open nothing.
     */
    public int pendingAction = 0;
    public CircleImageView profilePic;
    public TextView profileName;
    /**
     * Created together with loaderData by startDataLoader. onDestroy clears the loader's
     * references and drops both fields.
     */
    public AdsLoader loaderTask;
    public callback.LauncherCallback loaderData;
    /**
     * Set when the frames JSON cannot be parsed as far as its show_frames and version objects.
     */
    public boolean dataLoadFailed;
    public static boolean isRunning;
    public static boolean permissionsGranted;

    /**
     * Opens the screen named by pendingAction without resetting it, so a later call repeats the
     * same request. Codes 4, 5 and 6 start for result with 143, 1897 and 226, which
     * onActivityResult handles: 143 updates the sign-in state, while 1897 and 226 select the
     * uploads tab. Any exception, such as a missing activity, is printed and the call ends
     * quietly.
     */
    public static void runPendingAction(Launcher launcher) {
        try {
            int action = launcher.pendingAction;
            if (action == 1 || action == 2) {
                Intent intent = new Intent(launcher.getApplicationContext(), PhotoSelectionActivity.class);
                intent.putExtra("from_main", false);
                // Codes 1 and 2 share the same intent. Only 2 adds collage=true, and from_main is
                // false for both.
                if (launcher.pendingAction == 2) {
                    intent.putExtra("collage", true);
                }
                launcher.startActivity(intent);
            } else if (action == 3) {
                launcher.openCreations();
            } else if (action == 4) {
                launcher.startActivityForResult(new Intent(launcher.getApplicationContext(), LoginActivity.class), 143);
            } else if (action == 5) {
                Intent intent2 = new Intent(launcher.getApplicationContext(), SeasonalOnlineFramesActivity.class);
                intent2.putExtra("seasonTitle", launcher.seasonTitle);
                launcher.startActivityForResult(intent2, 1897);
            } else if (action == 6) {
                launcher.startActivityForResult(new Intent(launcher.getApplicationContext(), OthersActivity.class), 226);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs MultiCallback(this, 4) on an I/O thread with the single input "LoadTask". Once the
     * stream completes, it opens ShowCreationsActivity on the main thread and passes showBannerAd.
     * The emitted value is ignored; if the mapping throws, onError swallows it and no screen
     * opens.
     */
    public final void openCreations() {
        CompositeDisposable compositeDisposable = this.disposables;
        Observable<String> source = Observable.just("LoadTask");
        MultiCallback multiCallback = new MultiCallback(this, 4);
        // Runs the task in the background and delivers the result on the main thread
        Observable<Object> observable = source.map(multiCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        DisposableObserver<Object> observer = new DisposableObserver<Object>() {
            @Override
            public final void onComplete() {
                try {
                    // Records code 3 so that a later runPendingAction reopens this flow through
                    // openCreations.
                    Launcher.this.pendingAction = 3;
                    if (Launcher.this.showBannerAd) {
                        try {
                            Intent intent = new Intent(Launcher.this.getApplicationContext(), ShowCreationsActivity.class);
                            intent.putExtra("show_banner_adview", Launcher.this.showBannerAd);
                            Launcher.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Intent intent2 = new Intent(Launcher.this.getApplicationContext(), ShowCreationsActivity.class);
                            intent2.putExtra("show_banner_adview", Launcher.this.showBannerAd);
                            Launcher.this.startActivity(intent2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNext(Object obj) {
                Integer num = (Integer) obj;
            }

            @Override
            public final void onError(Throwable throwable) {
            }
        };
        observable.subscribe(observer);
        // Adding the observer to the composite lets onDestroy dispose it, which stops onComplete
        // from starting an activity after this one is gone.
        compositeDisposable.add(observer);
    }

    /**
     * Applies a new view count to the photo with the given key. The upload tab's copy changes only
     * if indexOfKey finds it (anything but -1), and only that row is rebound. My uploads is always
     * told, since it keeps its own list. For example, views 1500 on a key at index 3 sets the
     * viewer list, views=1500 and the formatted total, then notifies row 3. A null fragment
     * throws, and the outer catch prints it.
     */
    public final void updateUploadViews(int views, String key, ArrayList<String> users) {
        try {
            UserUploadFragment userUploadFragment = this.userUploadFragment;
            int indexOfKey = userUploadFragment.indexOfKey(key);
            if (indexOfKey != -1) {
                try {
                    Photo photo = userUploadFragment.photos.get(indexOfKey);
                    photo.setUsers_viewed(users);
                    photo.setViews(views);
                    // The raw count and its display string are stored side by side, so both must
                    // change together or the row shows a stale total.
                    photo.setTotalViews(MediaUtils.formatCount(views));
                    userUploadFragment.photoAdapter.notifyItemChanged(indexOfKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.myUploadFragment.updateViews(views, key, users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as updateUploadViews, applied to the trending list.
     */
    public final void updateTrendingViews(int views, String key, ArrayList<String> users) {
        try {
            TrendingFragment trendingFragment = this.trendingFragment;
            // If the key is not in the trending list, the row update is skipped, but the change
            // still reaches My uploads below.
            int indexOfKey = trendingFragment.indexOfKey(key);
            if (indexOfKey != -1) {
                try {
                    Photo photo = trendingFragment.photos.get(indexOfKey);
                    photo.setUsers_viewed(users);
                    photo.setViews(views);
                    photo.setTotalViews(MediaUtils.formatCount(views));
                    trendingFragment.photoAdapter.notifyItemChanged(indexOfKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.myUploadFragment.updateViews(views, key, users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Likes counterpart of updateUploadViews: the liker list, the raw count and the formatted
     * count are written together.
     */
    public final void updateUploadLikes(int likes, String key, ArrayList<String> users) {
        try {
            UserUploadFragment userUploadFragment = this.userUploadFragment;
            int indexOfKey = userUploadFragment.indexOfKey(key);
            if (indexOfKey != -1) {
                try {
                    Photo photo = userUploadFragment.photos.get(indexOfKey);
                    photo.setUsers_liked(users);
                    photo.setLikes(likes);
                    photo.setTotalLikes(MediaUtils.formatCount(likes));
                    userUploadFragment.photoAdapter.notifyItemChanged(indexOfKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.myUploadFragment.updateLikes(likes, key, users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as updateUploadLikes, applied to the trending list.
     */
    public final void updateTrendingLikes(int likes, String key, ArrayList<String> users) {
        try {
            TrendingFragment trendingFragment = this.trendingFragment;
            int indexOfKey = trendingFragment.indexOfKey(key);
            if (indexOfKey != -1) {
                try {
                    Photo photo = trendingFragment.photos.get(indexOfKey);
                    photo.setUsers_liked(users);
                    photo.setLikes(likes);
                    photo.setTotalLikes(MediaUtils.formatCount(likes));
                    trendingFragment.photoAdapter.notifyItemChanged(indexOfKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.myUploadFragment.updateLikes(likes, key, users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the four pages in a fixed order, so the tab positions are 0 presets, 1 trending, 2
     * uploads and 3 my uploads. It then links three of them back to this activity.
     */
    public final void setupViewPager(ViewPager viewPager) {
        try {
            // Needs fragmentManager to be set already; onCreate assigns it just before calling
            // this.
            FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(this.fragmentManager.get());
            this.presetFragment = new PresetFragment();
            this.trendingFragment = new TrendingFragment();
            this.userUploadFragment = new UserUploadFragment();
            this.myUploadFragment = new MyUploadFragment();
            fragmentTabAdapter.addFragment(this.presetFragment, getString(R.string.presets));
            fragmentTabAdapter.addFragment(this.trendingFragment, getString(R.string.trending));
            fragmentTabAdapter.addFragment(this.userUploadFragment, getString(R.string.uploads));
            fragmentTabAdapter.addFragment(this.myUploadFragment, getString(R.string.my_uploads));
            viewPager.setAdapter(fragmentTabAdapter);
            // Each fragment gets this activity through the host interface it declares: FeedHost,
            // UploadHost or UploadCallback.
            this.trendingFragment.host = this;
            this.userUploadFragment.host = this;
            this.myUploadFragment.listener = this;
            // With four pages, a limit of 3 keeps every page and its adapter alive whichever tab
            // is shown. This lets the cross-tab updates reach pages that are off screen.
            viewPager.setOffscreenPageLimit(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings every view in line with currentUser after a sign-in. With a user, it loads the
     * profileData document for the uid (handled by ProfilePhotoLoadListener), shows the name, and
     * hands the FirebaseAuth user to My uploads and both photo adapters. It then refreshes presets
     * and shows a toast. Without a user, it only resets the avatar and hides the name.
     */
    public final void refreshUserProfile() {
        if (this.currentUser != null) {
            try {
                FirebaseFirestore.getInstance().collection("profileData").document(this.currentUser.getUid()).get().addOnSuccessListener(new ProfilePhotoLoadListener(this));
                String displayName = this.currentUser.getDisplayName();
                if (displayName != null) {
                    // Drops the last word of the name: a three-word display name keeps its first
                    // two words, and a single word is kept whole.
                    int spaceIndex = displayName.lastIndexOf(" ");
                    this.profileName.setText(spaceIndex != -1 ? displayName.substring(0, spaceIndex) : displayName);
                }
                this.profileName.setVisibility(View.VISIBLE);
                MyUploadFragment myUploadFragment = this.myUploadFragment;
                myUploadFragment.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                myUploadFragment.loadPhotos();
                PhotoAdapter photoAdapter = this.trendingFragment.photoAdapter;
                photoAdapter.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                photoAdapter.notifyDataSetChanged();
                PhotoAdapter photoAdapter2 = this.userUploadFragment.photoAdapter;
                photoAdapter2.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                photoAdapter2.notifyDataSetChanged();
                // Passes false here; the log-out and account-deletion paths in onActivityResult
                // pass true.
                this.presetFragment.refreshUser(false);
                Toast.makeText(getApplicationContext(), getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the sign-in prompt is hidden even when a step above throws.
            MyUploadFragment myUploadFragment2 = this.myUploadFragment;
            if (myUploadFragment2 != null && myUploadFragment2.signInLayout != null) {
                myUploadFragment2.signInLayout.setVisibility(View.GONE);
            }
        } else {
            this.profilePic.setImageResource(R.drawable.profile);
            this.profileName.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the seasonal frames JSON, sets showFrames, and fills mainIconLink and seasonTitle from
     * either the cache file or this JSON. If show_frames.to_show is not "true"
     * (Boolean.parseBoolean ignores case), it stops there. When the cached version number equals
     * the new one, the cache is only read; otherwise a trimmed copy is written to cachePath.
     * Example: new version "8" against cached "7" rewrites the cache, while "8" against "8" takes
     * the title and icon link from it.
     */
    public final void parseFramesData(String json) {
        JSONObject root;
        JSONObject version;
        boolean sameVersion;
        try {
            root = new JSONObject(json);
            boolean toShow = Boolean.parseBoolean(root.getJSONObject("show_frames").getString("to_show"));
            this.showFrames = toShow;
            if (!toShow) {
                return;
            }
            version = root.getJSONObject("version");
            sameVersion = false;
            // A missing cache file, one readJsonFile cannot parse, or one without version.number
            // leaves sameVersion false, which forces a rewrite.
            if (this.cacheFile.exists()) {
                JSONObject cached = readJsonFile(this.cacheFile);
                if (cached != null) {
                    try {
                        if (Integer.parseInt(cached.getJSONObject("version").getString("number")) == Integer.parseInt(version.getString("number"))) {
                            sameVersion = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            // Reached when the input is not JSON or lacks show_frames.to_show or version. Nothing
            // but the failure flag changes.
            e.printStackTrace();
            this.dataLoadFailed = true;
            return;
        }
        if (sameVersion) {
            // The cached copy is current, so only its displayed values are read
            try {
                // The file is read a second time here. If that read fails, the two fields keep
                // their previous values.
                JSONObject cached = readJsonFile(this.cacheFile);
                if (cached != null) {
                    this.mainIconLink = cached.getJSONObject("main_icon").getString("main_icon_link");
                    this.seasonTitle = cached.getJSONObject("text_content").getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // Only the listed fields are copied, and anything else in the input is left out of the
        // cache. A missing field throws and abandons the whole write, though mainIconLink may
        // already have been set by then.
        try {
            JSONObject mainIcon = root.getJSONObject("main_icon");
            JSONObject showFramesObject = root.getJSONObject("show_frames");
            JSONObject framesContent = root.getJSONObject("frames_content");
            JSONObject textContent = root.getJSONObject("text_content");
            JSONArray data = root.getJSONArray("data");
            JSONObject cache = new JSONObject();
            JSONObject versionCopy = new JSONObject();
            versionCopy.put("number", version.getString("number"));
            JSONObject mainIconCopy = new JSONObject();
            mainIconCopy.put("main_icon_link", mainIcon.getString("main_icon_link"));
            this.mainIconLink = mainIcon.getString("main_icon_link");
            JSONObject showFramesCopy = new JSONObject();
            showFramesCopy.put("to_show", showFramesObject.getString("to_show"));
            JSONObject framesContentCopy = new JSONObject();
            // Width and height are read as numbers, so a value that is not numeric aborts the
            // write.
            framesContentCopy.put("width", framesContent.getInt("width"));
            framesContentCopy.put("height", framesContent.getInt("height"));
            JSONObject textContentCopy = new JSONObject();
            textContentCopy.put("title", textContent.getString("title"));
            this.seasonTitle = textContent.getString("title");
            textContentCopy.put("folder_name", textContent.getString("folder_name"));
            cache.put("version", versionCopy);
            cache.put("main_icon", mainIconCopy);
            cache.put("show_frames", showFramesCopy);
            cache.put("frames_content", framesContentCopy);
            cache.put("text_content", textContentCopy);
            JSONArray dataCopy = new JSONArray();
            // Each item keeps its position in the array and must have all three links.
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                JSONObject itemCopy = new JSONObject();
                itemCopy.put("fg_link", item.getString("fg_link"));
                itemCopy.put("bg_link", item.getString("bg_link"));
                itemCopy.put("icon_link", item.getString("icon_link"));
                dataCopy.put(i, itemCopy);
            }
            cache.put("data", dataCopy);
            String path = this.cachePath;
            if (path != null) {
                writeFile(path, cache.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the ad loader only when NetworkChecker reports a connection. Otherwise loaderTask and
     * loaderData keep their previous values, which are null before the first success. Each
     * successful call replaces both fields with a new pair. onCreate calls this when storage is
     * already granted, and the permission grant callbacks call it after a grant.
     */
    public final void startDataLoader() {
        if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
            this.loaderData = new callback.LauncherCallback();
            AdsLoader adsLoader = new AdsLoader(getApplicationContext(), this.loaderData);
            this.loaderTask = adsLoader;
            adsLoader.start();
        }
    }

    /**
     * A user upload has finished: the My uploads tab reloads its list.
     */
    public final void onUploadFinished() {
        try {
            if (this.myUploadFragment != null) {
                this.myUploadFragment.loadPhotos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores code 4 before the permission check. If that check leads to a grant in
     * onRequestPermissionsResult, runPendingAction opens LoginActivity with request code 143.
     */
    public final void onAuthRequired() {
        this.pendingAction = 4;
        PermissionHelper.checkPermissions(this, new ValueMapper(this, 1));
    }

    /**
     * Opens the store page through the market: scheme. If no app handles that, it falls back to
     * the R.string.rate_link URL, and it shows a toast when neither resolves. Both attempts start
     * for result 231, so returning selects the uploads tab in onActivityResult.
     */
    public final void rateApp() {
        Uri parse;
        try {
            try {
                parse = Uri.parse("market://details?id=com.velradex.backgroundchanger.eraser");
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(parse);
                startActivityForResult(intent, 231);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                parse = Uri.parse(getString(R.string.rate_link));
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(parse);
                    startActivityForResult(intent2, 231);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates the file's lines without separators and parses the result. Any failure, such as
     * a missing file, an I/O error or invalid JSON, returns null, and both callers in
     * parseFramesData check for that.
     */
    public final JSONObject readJsonFile(File file) {
        try {
            StringBuilder builder = new StringBuilder();
            FileInputStream fileInputStream = new FileInputStream(file);
            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    builder.append(readLine);
                } else {
                    // Closing the DataInputStream also closes the FileInputStream it wraps.
                    dataInputStream.close();
                    return new JSONObject(builder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file at filePath with content encoded in the platform default charset. A path
     * without a parent directory writes nothing, and missing directories are created first. Errors
     * are printed, and the stream is closed in finally whether or not the write succeeded.
     */
    public final void writeFile(String filePath, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            if (file.getParentFile() == null) {
                return;
            }
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * PermissionHelper decides which listener method fires. The general, read-storage and
     * write-storage grant paths each run the pending screen request and then start the data
     * loader. Notification and microphone grants change nothing here.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionHelper.PermissionResultListener() {
                @Override
                public final void onPermissionGranted() {
                    Launcher launcher = Launcher.this;
                    Launcher.runPendingAction(launcher);
                    launcher.startDataLoader();
                }

                @Override
                public final void onReadStorageGranted() {
                    Launcher launcher = Launcher.this;
                    Launcher.runPendingAction(launcher);
                    launcher.startDataLoader();
                }

                @Override
                public final void onNotificationGranted() {
                }

                @Override
                public final void onMicrophoneGranted() {
                }

                @Override
                public final void onWriteStorageGranted() {
                    boolean running = Launcher.isRunning;
                    Launcher.runPendingAction(Launcher.this);
                    Launcher.this.startDataLoader();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An open drawer is closed and nothing else happens. Otherwise ExitActivity starts for result
     * 40, and onActivityResult finishes this activity when that code returns; super is not called,
     * so Back never finishes the activity directly. Before that return, the full-screen ad
     * timestamp is reset to 0 and exitAdPending is set on the shared AdsManager.
     */
    @Override
    public final void onBackPressed() {
        if (this.drawerOpen) {
            this.drawerLayout.closeDrawer(this.drawerScrollView);
            return;
        }
        startActivityForResult(new Intent(getApplicationContext(), ExitActivity.class), 40);
        AdsManager adsManager = BackgroundChangerApplication.instance.adsManager;
        SharedPreferences.Editor editor = adsManager.preferences.edit();
        editor.putLong("fullScreenAdsShownTime", 0L);
        editor.apply();
        adsManager.exitAdPending = true;
    }

    /**
     * Undoes what onCreate set up: it unregisters from EventBus, disposes the Rx subscriptions,
     * clears the ad loader's context, listener and enabled flag, and drops the callback of the
     * application-wide AdsManager, which outlives this activity. The loader and AdsManager steps
     * have their own catch blocks, so a failure there does not skip what follows.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            CompositeDisposable compositeDisposable = this.disposables;
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                this.disposables.clear();
                this.disposables = null;
            }
            AdsLoader adsLoader = this.loaderTask;
            if (adsLoader != null) {
                try {
                    adsLoader.context = null;
                    adsLoader.listener = null;
                    adsLoader.enabled = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.loaderTask = null;
            }
            if (this.loaderData != null) {
                this.loaderData = null;
            }
            AdsManager adsManager = BackgroundChangerApplication.instance.adsManager;
            try {
                if (adsManager.callback != null) {
                    adsManager.callback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives MessageEvents on the main thread. Because it is sticky, the most recent event is
     * also delivered at registration. Only the first true flag in this order is handled: new
     * photo, preset download count, removed from favourites, removed from likes, removed from My
     * uploads. For example, an event with both isNewPhotoAdded and removedFromLikes set only
     * inserts the photo at the top of My uploads.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        try {
            Photo photo = messageEvent.getPhoto();
            PresetData preset = messageEvent.getPresetData();
            boolean isNewPhotoAdded = messageEvent.isNewPhotoAdded();
            boolean updateDownloadCountForPreset = messageEvent.isUpdateDownloadCountForPreset();
            boolean removedFromLikes = messageEvent.isRemovedFromLikes();
            boolean removedFromFavourites = messageEvent.removedFromFavourites();
            boolean isRemovedFromMyUploads = messageEvent.isRemovedFromMyUploads();
            if (isNewPhotoAdded) {
                this.myUploadFragment.addPhotoToTop(photo);
            } else if (updateDownloadCountForPreset) {
                PresetFragment presetFragment = this.presetFragment;
                try {
                    // The count comes from the event's photo and goes to the preset at
                    // presetFragment.position, not to a preset matched by type.
                    presetFragment.presets.get(presetFragment.position).setViews(photo.getViews());
                    presetFragment.presetsAdapter.notifyItemChanged(presetFragment.position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (removedFromFavourites) {
                // A non-null preset means the change concerns a preset, matched by type. Otherwise
                // the photo is matched by key in trending and uploads.
                if (preset != null) {
                    PresetFragment presetFragment = this.presetFragment;
                    try {
                        int presetIndex = presetFragment.indexOfPreset(preset.getType());
                        if (presetIndex != -1) {
                            presetFragment.presets.get(presetIndex).setUsers_favorite(preset.getUsers_favorite());
                            presetFragment.presetsAdapter.notifyItemChanged(presetIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TrendingFragment trendingFragment = this.trendingFragment;
                    int indexOfKey = trendingFragment.indexOfKey(photo.getKey());
                    if (indexOfKey != -1) {
                        try {
                            trendingFragment.photos.get(indexOfKey).setUsers_favorite(photo.getUsers_favorite());
                            trendingFragment.photoAdapter.notifyItemChanged(indexOfKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    UserUploadFragment userUploadFragment = this.userUploadFragment;
                    int indexOfKey2 = userUploadFragment.indexOfKey(photo.getKey());
                    if (indexOfKey2 != -1) {
                        try {
                            userUploadFragment.photos.get(indexOfKey2).setUsers_favorite(photo.getUsers_favorite());
                            userUploadFragment.photoAdapter.notifyItemChanged(indexOfKey2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (removedFromLikes) {
                if (preset != null) {
                    PresetFragment presetFragment = this.presetFragment;
                    try {
                        int presetIndex = presetFragment.indexOfPreset(preset.getType());
                        if (presetIndex != -1) {
                            PresetData presetData = presetFragment.presets.get(presetIndex);
                            presetData.setUsers_liked(preset.getUsers_liked());
                            presetData.setLikes(preset.getLikes());
                            presetFragment.presetsAdapter.notifyItemChanged(presetIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Trending and uploads update through their own updateLikes, while My uploads
                    // is patched here with the liker list and the count.
                    this.trendingFragment.updateLikes(photo);
                    this.userUploadFragment.updateLikes(photo);
                    MyUploadFragment myUploadFragment = this.myUploadFragment;
                    try {
                        int findPhotoIndex = myUploadFragment.findPhotoIndex(photo.getKey());
                        if (findPhotoIndex != -1) {
                            Photo photo2 = myUploadFragment.photos.get(findPhotoIndex);
                            photo2.setUsers_liked(photo.getUsers_liked());
                            photo2.setLikes(photo.getLikes());
                            myUploadFragment.adapter.notifyItemChanged(findPhotoIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (isRemovedFromMyUploads) {
                // The photo is removed by key from trending and uploads. My uploads itself is not
                // changed here.
                TrendingFragment trendingFragment = this.trendingFragment;
                int indexOfKey = trendingFragment.indexOfKey(photo.getKey());
                if (indexOfKey != -1) {
                    try {
                        trendingFragment.photos.remove(indexOfKey);
                        trendingFragment.photoAdapter.notifyItemRemoved(indexOfKey);
                        PhotoAdapter photoAdapter = trendingFragment.photoAdapter;
                        // After notifyItemRemoved, rebinding from the removed index onward
                        // refreshes the positions of the rows that moved up.
                        photoAdapter.notifyItemRangeChanged(indexOfKey, photoAdapter.getItemCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UserUploadFragment userUploadFragment = this.userUploadFragment;
                int indexOfKey2 = userUploadFragment.indexOfKey(photo.getKey());
                if (indexOfKey2 != -1) {
                    try {
                        userUploadFragment.photos.remove(indexOfKey2);
                        userUploadFragment.photoAdapter.notifyItemRemoved(indexOfKey2);
                        PhotoAdapter photoAdapter2 = userUploadFragment.photoAdapter;
                        photoAdapter2.notifyItemRangeChanged(indexOfKey2, photoAdapter2.getItemCount());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each selection posts its own DeferredAction to the main looper, to run 250 ms later. Earlier
     * posts are not cancelled, so quick repeated selections all run.
     */
    @Override
    public final void onItemSelected(MenuItem menuItem) {
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(0, this, menuItem), 250L);
    }

    /**
     * Dispatches by request code. 40 finishes this activity whatever the result, and 2 opens
     * MainActivity on result -1 (RESULT_OK). 143 updates the sign-in state on RESULT_OK with data,
     * and 226, 231 and 1897 fall through to select the uploads tab. Any other code, or an
     * exception, returns without action.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 40) {
                finish();
                return;
            }
            if (requestCode == 2) {
                if (resultCode == -1) {
                    // image_uri is optional; without it, MainActivity starts with no img_uri
                    // extra.
                    Uri uri = data != null ? (Uri) data.getParcelableExtra("image_uri") : null;
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    if (uri != null) {
                        intent.putExtra("img_uri", uri.toString());
                    }
                    startActivity(intent);
                }
                return;
            }
            if (requestCode == 143 && resultCode == -1) {
                if (data != null) {
                    boolean booleanExtra = data.getBooleanExtra("log_out", false);
                    boolean booleanExtra2 = data.getBooleanExtra("delete_account", false);
                    // Re-reads the signed-in user first, so refreshUserProfile sees the outcome of
                    // the login screen.
                    this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    try {
                        // log_out is checked first, so it wins when both flags are set. With
                        // neither flag, the user is treated as signed in and refreshUserProfile
                        // runs.
                        if (booleanExtra) {
                            this.profilePic.setImageResource(R.drawable.profile);
                            this.profileName.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Log out successfully.", Toast.LENGTH_SHORT).show();
                            MyUploadFragment myUploadFragment = this.myUploadFragment;
                            try {
                                myUploadFragment.photos.clear();
                                RecyclerView.Adapter adapter = myUploadFragment.adapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                View view = myUploadFragment.animationView;
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PhotoAdapter photoAdapter = this.trendingFragment.photoAdapter;
                            photoAdapter.currentUser = null;
                            photoAdapter.notifyDataSetChanged();
                            PhotoAdapter photoAdapter2 = this.userUploadFragment.photoAdapter;
                            photoAdapter2.currentUser = null;
                            photoAdapter2.notifyDataSetChanged();
                            this.presetFragment.refreshUser(true);
                            MyUploadFragment myUploadFragment2 = this.myUploadFragment;
                            if (myUploadFragment2 != null && myUploadFragment2.signInLayout != null) {
                                myUploadFragment2.signInLayout.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        if (booleanExtra2) {
                            this.profilePic.setImageResource(R.drawable.profile);
                            this.profileName.setVisibility(View.GONE);
                            MyUploadFragment myUploadFragment3 = this.myUploadFragment;
                            try {
                                myUploadFragment3.photos.clear();
                                RecyclerView.Adapter adapter2 = myUploadFragment3.adapter;
                                if (adapter2 != null) {
                                    adapter2.notifyDataSetChanged();
                                }
                                View view2 = myUploadFragment3.animationView;
                                if (view2 != null) {
                                    view2.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this.presetFragment.refreshUser(true);
                            // Unlike the log-out branch, the adapters' currentUser is not nulled
                            // here; trending and uploads get onAccountDeleted instead.
                            this.trendingFragment.onAccountDeleted();
                            this.userUploadFragment.onAccountDeleted();
                            Toast.makeText(getApplicationContext(), "Account deleted.", Toast.LENGTH_SHORT).show();
                            MyUploadFragment myUploadFragment4 = this.myUploadFragment;
                            if (myUploadFragment4 != null && myUploadFragment4.signInLayout != null) {
                                myUploadFragment4.signInLayout.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    refreshUserProfile();
                }
                return;
            }
            // Only these three codes reach the tab selection below: 226 and 1897 come from
            // runPendingAction, and 231 from rateApp.
            if (requestCode != 226 && requestCode != 231 && requestCode != 1897) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        this.bottomNavigation.setSelectedItemId(R.id.action_uploads);
    }

    /**
     * Setup runs in a fixed order. First come the static PermissionHelper settings and the
     * permission request. Then the layout, drawer, pager, profile header, click handlers, data
     * loader, background task and banner size are set up. Everything after setContentView sits in
     * one try, so an exception skips every later step.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        boolean z10;
        boolean z11;
        super.onCreate(bundle);
        setupActivity();
        getWindow().setFlags(1024, 1024);
        PermissionHelper.appName = getString(R.string.app_name);
        PermissionHelper.storageRationale = "To use this feature, please allow " + PermissionHelper.appName + " to Access storage";
        PermissionHelper.notificationRationale = "To use this feature, please allow " + PermissionHelper.appName + " to send notifications";
        // Runtime permission checks apply from API 23. Below that, nothing is requested and the
        // storage check further down counts as granted.
        PermissionHelper.marshmallowOrAbove = Build.VERSION.SDK_INT >= 23;
        // The list is new on each onCreate, so permissions queued by an earlier launch are not
        // requested again.
        PermissionHelper.pendingPermissions = new ArrayList<>();
        if (PermissionHelper.marshmallowOrAbove) {
            // first_time defaults to true, so a new install asks for every missing permission
            // without the rationale check.
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", 0);
            boolean firstTime = sharedPreferences.getBoolean("first_time", true);
            // Exactly one storage permission kind is checked. It is media images, plus
            // notifications, when isAndroid13OrAbove is true; otherwise read storage;
            // otherwise write storage.
            if (PermissionChecker.isAndroid13OrAbove()) {
                // A missing permission is requested on the first launch, and afterwards only while
                // shouldShowRequestPermissionRationale returns true for it.
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") != 0) {
                    if (!firstTime && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES")) {
                        z11 = false;
                    } else {
                        z11 = true;
                    }
                    if (z11) {
                        PermissionHelper.pendingPermissions.add(PermissionType.READ_13);
                    }
                }
                if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                    if (!firstTime && !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS")) {
                        z10 = false;
                    } else {
                        z10 = true;
                    }
                    if (z10) {
                        PermissionHelper.pendingPermissions.add(PermissionType.NOTIFICATION);
                    }
                }
            } else if (PermissionChecker.isAndroid11OrAbove()) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0
                        && (firstTime || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE"))) {
                    PermissionHelper.pendingPermissions.add(PermissionType.READ);
                }
            } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                    && (firstTime || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                PermissionHelper.pendingPermissions.add(PermissionType.WRITE);
            }
            // Maps each queued type to its manifest permission, in queue order, and requests them
            // all with code 34; the answer arrives in onRequestPermissionsResult. For example, a
            // first launch on Android 13 with nothing granted requests READ_MEDIA_IMAGES and
            // POST_NOTIFICATIONS.
            if (PermissionHelper.pendingPermissions.size() > 0) {
                ArrayList<PermissionType> arrayList = PermissionHelper.pendingPermissions;
                if (arrayList.size() > 0) {
                    int size = arrayList.size();
                    String[] strArr = new String[size];
                    int index = 0;
                    while (index < size) {
                        PermissionType permissionType = arrayList.get(index);
                        if (permissionType == PermissionType.READ) {
                            strArr[index] = "android.permission.READ_EXTERNAL_STORAGE";
                        } else if (permissionType == PermissionType.READ_13) {
                            strArr[index] = "android.permission.READ_MEDIA_IMAGES";
                        } else if (permissionType == PermissionType.WRITE) {
                            strArr[index] = "android.permission.WRITE_EXTERNAL_STORAGE";
                        } else if (permissionType == PermissionType.NOTIFICATION) {
                            strArr[index] = "android.permission.POST_NOTIFICATIONS";
                        }
                        index++;
                    }
                    ActivityCompat.requestPermissions(this, strArr, 34);
                }
            }
            // Cleared only after the first pass, so from the second launch the rationale check
            // alone decides.
            if (firstTime) {
                sharedPreferences.edit().putBoolean("first_time", false).apply();
            }
        }
        setContentView(R.layout.launcher);
        try {
            View topView = findViewById(R.id.top_view);
            // A positive status bar height sizes the spacer to match; otherwise the spacer is
            // hidden.
            int statusBarHeight = BackgroundChangerApplication.statusBarHeight;
            if (statusBarHeight > 0) {
                topView.getLayoutParams().height = statusBarHeight;
                topView.setBackgroundColor(-1);
            } else {
                topView.setVisibility(View.GONE);
            }
            this.bottomNavigation = (BottomNavigationCircles) findViewById(R.id.bottom_navigation);
            this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            this.drawerScrollView = (ScrollView) findViewById(R.id.drawer_scrollview);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.user_lay);
            // A null tint list keeps each icon's own colours. The size and padding are converted
            // from 32 dp and 6 dp to pixels.
            this.bottomNavigation.setItemIconTintList(null);
            this.bottomNavigation.setItemIconSize(ScreenUtils.dpToPx(32.0f, getApplicationContext()));
            this.bottomNavigation.setItemPaddingBottom(ScreenUtils.dpToPx(6.0f, getApplicationContext()));
            // Registers this activity's @Subscribe methods with the event bus
            EventBus.getDefault().register(this);
            ((AppCompatImageView) findViewById(R.id.navigation)).setOnClickListener(new ActionClickListener(this, 4));
            DrawerLayout drawerLayout = this.drawerLayout;
            // Tracks the open state for onBackPressed; the slide and state callbacks are left
            // empty.
            DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
                @Override
                public final void onDrawerOpened(View drawerView) {
                    Launcher.this.drawerOpen = true;
                }

                @Override
                public final void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public final void onDrawerStateChanged(int newState) {
                }

                @Override
                public final void onDrawerClosed(View drawerView) {
                    Launcher.this.drawerOpen = false;
                }
            };
            drawerLayout.addDrawerListener(drawerListener);
            // Must be set before setupViewPager, which reads it.
            this.fragmentManager = new WeakReference<>(getSupportFragmentManager());
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // TabSelectedListener's callbacks are empty, so a tab change only moves the pager.
            TabSelectedListener tabSelectedListener = new TabSelectedListener();
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            this.profilePic = (CircleImageView) findViewById(R.id.profile_pic);
            this.profileName = (TextView) findViewById(R.id.profile_user_name);
            // Only the drawer header is filled here. Unlike refreshUserProfile, the fragments are
            // not given the user and no toast appears.
            this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
            linearLayout.setOnClickListener(new ClickDispatcher(this, 5));
            FirebaseUser firebaseUser = this.currentUser;
            if (firebaseUser != null) {
                try {
                    FirebaseFirestore.getInstance().collection("profileData").document(firebaseUser.getUid()).get().addOnSuccessListener(new ProfilePhotoLoadListener(this));
                    String displayName = this.currentUser.getDisplayName();
                    if (displayName != null) {
                        int spaceIndex = displayName.lastIndexOf(" ");
                        this.profileName.setText(spaceIndex != -1 ? displayName.substring(0, spaceIndex) : displayName);
                    }
                    this.profileName.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.profilePic.setImageResource(R.drawable.profile);
                this.profileName.setVisibility(View.GONE);
            }
            findViewById(R.id.ad1).setOnClickListener(new ActionClickListener3(this, 2));
            findViewById(R.id.ad2).setOnClickListener(new NavigationClickListener(this, 4));
            findViewById(R.id.ad3).setOnClickListener(new ActionClickListener4(this, 4));
            findViewById(R.id.ad4).setOnClickListener(new ToolbarActionClickListener(this, 4));
            findViewById(R.id.ad5).setOnClickListener(new ToolbarActionClickListener(this, 5));
            findViewById(R.id.ad6).setOnClickListener(new ActivityActionClickListener(this, 2));
            // Checks the same permission kind as the request above, chosen by Android version;
            // below API 23 it counts as granted. If storage is not granted yet, the loader starts
            // later from a permission grant callback.
            boolean storageGranted = false;
            if (PermissionChecker.isAndroid13OrAbove() ? !PermissionHelper.marshmallowOrAbove || ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == 0 : PermissionChecker.isAndroid11OrAbove() ? !PermissionHelper.marshmallowOrAbove || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0 : !PermissionHelper.marshmallowOrAbove || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                storageGranted = true;
            }
            if (storageGranted) {
                startDataLoader();
            }
            findViewById(R.id.home).setOnClickListener(new app.listeners.CloseClickListener(this, 2));
            findViewById(R.id.share).setOnClickListener(new ToolbarClickListener3(this, 4));
            findViewById(R.id.rate).setOnClickListener(new RateClickListener(this, 3));
            findViewById(R.id.card4).setOnClickListener(new CloseClickListener(this, 3));
            findViewById(R.id.more).setOnClickListener(new MultiClickListener(this, 4));
            findViewById(R.id.card1).setOnClickListener(new ActivityClickListener(this, 4));
            findViewById(R.id.card2).setOnClickListener(new CancelClickListener(this, 5));
            findViewById(R.id.card3).setOnClickListener(new ToolbarClickListener(this, 4));
            CompositeDisposable compositeDisposable = this.disposables;
            Observable<String> source = Observable.just("LoadTask");
            // MultiTask(this, 5) runs on an I/O thread with the input "LoadTask". LauncherCallback
            // receives the result on the main thread and is added to disposables for onDestroy.
            MultiTask multiTask = new MultiTask(this, 5);
            Observable<Object> observable = source.map(multiTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            LauncherCallback loadTaskObserver = new LauncherCallback(this);
            observable.subscribe(loadTaskObserver);
            compositeDisposable.add(loadTaskObserver);
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Screen width in dp for the adaptive banner. For example, 1080 px at density 2.625
            // gives 411.4, which is truncated to 411.
            int widthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
            BackgroundChangerApplication.instance.adsManager.bannerSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), widthDp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
