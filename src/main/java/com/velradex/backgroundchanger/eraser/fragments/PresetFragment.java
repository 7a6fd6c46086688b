/*
 * A fragment that shows presets from a Firestore "presets" collection in a two-column staggered
 * grid, with a horizontal tag strip and a tag search dialog. onCreateView builds the views and
 * calls loadPresets. loadPresets runs a mapping step off the main thread, and PresetLoadCallback
 * then fills the grid either from Firestore or from the entries in the cached JSON file, one
 * document fetch per entry. parsePredefined rewrites that cache only when its version_number
 * differs, and sets the shared updated flag that picks between those two paths. The inner adapters
 * read the fragment's presets and tags lists and report likes and favourites back through
 * photoActionListener.
 */
package com.velradex.backgroundchanger.eraser.fragments;

import com.google.firebase.firestore.Query;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import app.background.FavoriteController;
import app.background.MediaUtils;

import app.listeners.LoadResultListener;
import app.listeners.ProcessResultListener;
import app.listeners.FailureHider;
import app.listeners.ItemClickListener;
import app.listeners.ClickDispatcher2;
import app.listeners.MultiActionClickListener;
import app.listeners.ActionClickListener9;
import app.listeners.PresetClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import refresh.PullRefreshListener;

import app.listeners2.PresetSaveListener;
import app.listeners2.PresetsLoadListener;
import app.listeners2.PresetsLoadFailureListener;
import app.listeners2.PresetsRefreshListener;
import app.listeners2.PresetsRefreshFailureListener;
import app.listeners2.PresetLoadSuccessListener;
import app.listeners2.PresetLoadFailureListener;
import app.listeners2.PresetItemClickListener;

import dialoglisteners.InfoDialogListener;

import app.dialog.InfoDialog;

import interfaces.PhotoActionListener;

/**
 * The fields are public and the listener classes receive the fragment itself, so those classes can
 * read and change this state directly.
 */
public class PresetFragment extends Fragment {
    public static final int DEFAULT_VALUE;
    public ConstraintLayout tagsLayout, progressLayout;
    public LottieAnimationView lottieView;
    public FirebaseFirestore firestore;
    public PresetsAdapter presetsAdapter;
    public TagsAdapter tagsAdapter;
    public SearchTagsAdapter searchTagsAdapter;
    public RecyclerView tagsRecycler, presetsRecycler, searchRecycler;
    /**
     * Set to true by parsePredefined when it starts replacing the cache;
     * PresetLoadCallback.onComplete then builds presets from the cached entries instead of
     * querying the whole collection.
     */
    public boolean updated;
    public String folderPath, cachePath;
    public File predefinedFile;
    public Dialog searchDialog;
    public TextView noItemsText;
    public EditText searchEditText;
    public PhotoActionListener photoActionListener;
    public int position;

    /**
     * Holds the loadPresets subscription so onDestroyView can cancel it before the views it
     * touches are released.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Backing list for the grid: PresetsAdapter both counts it and binds from it, and the like and
     * favourite callbacks update entries in place by position.
     */
    public final ArrayList<PresetData> presets = new ArrayList<>();
    /**
     * Tag names shown by both tag adapters; onCreateView puts the three fixed filters first.
     */
    public final ArrayList<String> tags = new ArrayList<>();
    /**
     * Rebuilt on every keystroke in the search box and then handed to searchTagsAdapter, so the
     * search list shows a copy while tags keeps the full set.
     */
    public ArrayList<String> filteredTags;

    /**
     * Chooses one of four queries by a case-insensitive match on the tag. "all" loads the whole
     * collection, "Top Downloads" sorts by views and "Most Liked" by likes, both descending, and
     * any other text filters on the "tag" field. For example, "most liked" still selects the likes
     * sort. The progress view is shown first, and the attached listeners receive the results.
     */
    public static void filterByTag(PresetFragment fragment, String tag) {
        try {
            fragment.progressLayout.setVisibility(View.VISIBLE);
            if (tag.equalsIgnoreCase("all")) {
                fragment.firestore.collection("presets")
                        .get()
                        .addOnSuccessListener(new PresetsLoadListener(fragment))
                        .addOnFailureListener(new PresetsLoadFailureListener(fragment));
            } else {
                // Only the two sort filters set this; every other tag leaves through the early
                // return below, so the ordered query never sees an unset field.
                String orderField;
                if (tag.equalsIgnoreCase("Top Downloads")) {
                    orderField = "views";
                } else if (tag.equalsIgnoreCase("Most Liked")) {
                    orderField = "likes";
                } else {
                    // A plain tag is matched exactly against each document's "tag" field, and the
                    // result goes to the refresh listeners rather than the load listeners.
                    fragment.firestore.collection("presets")
                            .whereEqualTo("tag", tag)
                            .get()
                            .addOnSuccessListener(new PresetsRefreshListener(fragment))
                            .addOnFailureListener(new PresetsRefreshFailureListener(fragment));
                    // Stops here so the ordered query below never runs for a plain tag.
                    return;
                }
                try {
                    fragment.firestore.collection("presets")
                            .orderBy(orderField, Query.Direction.DESCENDING)
                            .get()
                            .addOnSuccessListener(new LoadResultListener(fragment, 1))
                            .addOnFailureListener(new FailureHider(fragment, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single empty string only serves to start the mapping step. ProcessResultListener runs on
     * the io scheduler and its result is observed on the main thread, so PresetLoadCallback can
     * touch views.
     */
    public final void loadPresets() {
        try {
            CompositeDisposable disposables = this.compositeDisposable;
            Observable<String> source = Observable.just("");
            ProcessResultListener mapper = new ProcessResultListener(this, 5);
            Observable<Object> observable = source.map(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            PresetLoadCallback observer = new PresetLoadCallback();
            observable.subscribe(observer);
            // Registered after subscribing, so clearing the container in onDestroyView disposes
            // this observer and stops late callbacks into a destroyed view.
            disposables.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs once the presets file has been fetched and parsed (ProcessResultListener kind 5). */
    public final class PresetLoadCallback extends DisposableObserver<Object> {
        public final PresetFragment fragment = PresetFragment.this;

                /**
                 * Runs on the main thread once the mapping step ends. When the cache file is
                 * missing, it shows the Lottie view instead of the list. Otherwise it attaches new
                 * adapters and reads the cache, then takes one of two paths. If the cache was
                 * kept, it loads the whole Firestore collection; if parsePredefined has just
                 * replaced it, it adds one preset per cached entry. Any failure before the loading
                 * step ends the method, and in that case only a null JSON result hides the
                 * progress view.
                 */
                @Override
                public final void onComplete() {
                    if (predefinedFile.exists()) {
                        try {
                            PresetFragment.this.presetsAdapter = new PresetsAdapter(PresetFragment.this.getContext(), presets, photoActionListener, progressLayout);
                            presetsRecycler.setAdapter(presetsAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        JSONObject json;
                        try {
                            // Both tag adapters are given the same tags list, so until the user
                            // types a search they show the same items.
                            tagsAdapter = new TagsAdapter(tags);
                            searchTagsAdapter = new SearchTagsAdapter(tags);
                            tagsRecycler.setAdapter(tagsAdapter);
                            searchRecycler.setAdapter(searchTagsAdapter);
                            json = readJson(predefinedFile);
                            // readJson returns null for an unreadable file or bad JSON, and that
                            // case only hides the spinner, leaving the grid empty.
                            if (json == null) {
                                progressLayout.setVisibility(View.GONE);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // Without updated, the cache was kept, so the success and failure
                            // listeners receive the whole collection.
                            if (!updated) {
                                firestore.collection("presets")
                                        .get()
                                        .addOnSuccessListener(new PresetLoadSuccessListener(this))
                                        .addOnFailureListener(new PresetLoadFailureListener(this));
                            } else {
                                // A missing "data" array is turned into null and skips the loop. A
                                // bad entry only skips itself, because each addPreset call has its
                                // own catch.
                                try {
                                    JSONArray array;
                                    try {
                                        array = json.getJSONArray("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        array = null;
                                    }
                                    if (array != null) {
                                        try {
                                            for (int i = 0; i < array.length(); i++) {
                                                try {
                                                    addPreset(array.getJSONObject(i), json);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Hidden as soon as all fetches have been started; the
                                    // per-entry document fetches can still be running.
                                    progressLayout.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The same fallback as onError: no cache file means nothing to list.
                        progressLayout.setVisibility(View.GONE);
                        lottieView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onNext(Object value) {
                }

                @Override
                public final void onStart() {
                }

                /**
                 * A failure in the mapping step ends the same way as a missing cache: the spinner
                 * goes and the Lottie view appears.
                 */
                @Override
                public final void onError(Throwable e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    lottieView.setVisibility(View.VISIBLE);
                }
    }

    /**
     * Builds a partial PresetData from one cached entry and fetches the Firestore document whose
     * id is that entry's type; PresetSaveListener receives the entry and the partial object to
     * finish the preset. A missing version_number or type raises JSONException, and then no fetch
     * is made for that entry.
     */
    public final void addPreset(JSONObject eachJsonObject, JSONObject jsonObject) {
        try {
            final PresetData presetData = new PresetData();
            // The version comes from the outer cache object, so every entry from one file gets the
            // same number.
            presetData.setVersionNumber(jsonObject.getInt("version_number"));
            presetData.setType(eachJsonObject.getString("type"));
            firestore.collection("presets")
                    .document(presetData.getType())
                    .get()
                    .addOnCompleteListener(new PresetSaveListener(this, eachJsonObject, presetData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A linear, case-insensitive search by type that returns the first match, or -1 when nothing
     * matches or the list is empty. For example, "Neon" finds an entry whose type is "neon".
     */
    public final int indexOfPreset(String str) {
        int index = -1;
        for (int i = 0; i < presets.size(); i++) {
            if (str.equalsIgnoreCase(presets.get(i).getType())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Expects input shaped like {"predefined":{"version_number":n,"data":[...]}}. When no cache
     * file exists, the file cannot be read, or its version_number differs from n, the method
     * writes a new cache of whitelisted keys to cachePath. For example, a cached version 3 against
     * an incoming 4 is rewritten, while 4 against 4 is left alone. Input without "predefined" is
     * logged and changes nothing.
     */
    public final void parsePredefined(String input) {
        try {
            JSONObject main = new JSONObject(input).getJSONObject("predefined");
            JSONObject parsed = new JSONObject();
            JSONArray array = new JSONArray();
            final String filePath = this.cachePath;
            boolean match = false;
            // A missing cache, unreadable JSON or a cache without version_number all leave match
            // false, which forces a rewrite.
            if (predefinedFile.exists()) {
                JSONObject json = readJson(predefinedFile);
                if (json != null) {
                    try {
                        if (json.getInt("version_number") == main.getInt("version_number")) {
                            match = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Each of the eleven listed keys is copied only when present, so absent keys stay
            // absent rather than becoming null. width and height are read as ints and every other
            // key as a string.
            if (!match) {
                try {
                    // Set before "data" is parsed, so it stays true even if a later JSONException
                    // stops the write.
                    updated = true;
                    parsed.put("version_number", main.getInt("version_number"));
                    JSONArray predefined = main.getJSONArray("data");
                    for (int i = 0; i < predefined.length(); i++) {
                        JSONObject object = predefined.getJSONObject(i);
                        JSONObject eachData = new JSONObject();
                        if (object.has("fg_link"))
                            eachData.put("fg_link", object.getString("fg_link"));

                        if (object.has("bg_link"))
                            eachData.put("bg_link", object.getString("bg_link"));

                        if (object.has("icon_link"))
                            eachData.put("icon_link", object.getString("icon_link"));

                        if (object.has("width"))
                            eachData.put("width", object.getInt("width"));

                        if (object.has("height"))
                            eachData.put("height", object.getInt("height"));

                        if (object.has("tag"))
                            eachData.put("tag", object.getString("tag"));

                        if (object.has("category"))
                            eachData.put("category", object.getString("category"));

                        if (object.has("type"))
                            eachData.put("type", object.getString("type"));

                        if (object.has("layout_params"))
                            eachData.put("layout_params", object.getString("layout_params"));

                        if (object.has("placement"))
                            eachData.put("placement", object.getString("placement"));

                        if (object.has("black_white"))
                            eachData.put("black_white", object.getString("black_white"));

                        // Put by index, so the cached array keeps the source order.
                        array.put(i, eachData);
                    }
                    parsed.put("data", array);
                    // With no cachePath, the new JSON is built but not saved; updated is still
                    // true.
                    if (filePath != null) {
                        writeFile(filePath, parsed.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The adapter's FavoriteController receives this listener and reports back through it.
        // Only the preset like and favourite callbacks and the login prompt have bodies; the photo
        // callbacks do nothing here.
        this.photoActionListener = new PhotoActionListener() {
            @Override
            public void onPhotoLiked(int position, Photo photo) {
            }

            // Copies the new liked-by list and like count into the shown item and redraws only
            // that row. A null result is ignored, and a stale position throws and is caught,
            // leaving the list unchanged.
            @Override
            public void onPresetLiked(int position, PresetData presetData) {
                if (presetData != null) {
                    try {
                        PresetData data = presets.get(position);
                        data.setUsers_liked(presetData.getUsers_liked());
                        data.setLikes(presetData.getLikes());
                        presetsAdapter.notifyItemChanged(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPhotoViewed(int position, Photo photo) {
            }

            @Override
            public void onPhotoFavorited(int position, Photo photo) {
            }

            @Override
            public void onOpenComments(int position, Photo photo) {
            }

            // Opens an InfoDialog on the host activity; requireActivity throws when the fragment
            // is detached, and that exception is caught here.
            @Override
            public void onLoginRequired() {
                try {
                    new InfoDialog(PresetFragment.this.requireActivity(), new InfoDialogListener(PresetFragment.this)).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Copies only the favourite list into the item, since a favourite carries no counter.
            // A null presetData raises an exception, which the catch handles.
            @Override
            public void onPresetFavorited(int position, PresetData presetData) {
                    try {
                        PresetData data = presets.get(position);
                        data.setUsers_favorite(presetData.getUsers_favorite());
                        presetsAdapter.notifyItemChanged(position);
                    } catch (Exception e) {
                e.printStackTrace();
            }
            }
        };
    }

    /**
     * Sets up the grid, tag strip, pull-to-refresh, storage folder and search dialog, and only
     * then calls loadPresets, because its callback writes to all of these views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.preset_layout, container, false);
        try {
            lottieView = rootView.findViewById(R.id.lottianim);
            presetsRecycler = rootView.findViewById(R.id.user_upload);
            tagsLayout = rootView.findViewById(R.id.tags_layout);
            // Two vertical columns; PresetsAdapter sizes each card to about half the screen width.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            presetsRecycler.setLayoutManager(layoutManager);
            firestore = FirebaseFirestore.getInstance();
            progressLayout = rootView.findViewById(R.id.progress_layout);
            try {
                // The fragment instance and its tags list can outlive the view, so this check
                // keeps a recreated view from adding the three fixed filters twice.
                if (!tags.contains("all")) {
                    tags.add("all");
                    tags.add("Top Downloads");
                    tags.add("Most Liked");
                }
                tagsRecycler = rootView.findViewById(R.id.tags_recycler_view);
                getActivity();
                tagsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                progressLayout.setVisibility(View.VISIBLE);
                SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_refresh);
                refreshLayout.setOnRefreshListener(new PullRefreshListener(this, refreshLayout));
                // The folder is created when absent, so later writes under it have a parent
                // directory.
                folderPath = MediaUtils.getStoragePath(getContext()) + "/Background Changer of Photos/.PredefinedFrames";
                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FragmentActivity context = requireActivity();
                // The dialog is built once per view and kept in searchDialog; the search icon's
                // ActionClickListener9 is set up with this fragment.
                searchDialog = new Dialog(context);
                searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                searchDialog.setContentView(R.layout.dialog_searchable_spinner);
                if (searchDialog.getWindow() != null) {
                    searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Adjust-pan is applied to both the dialog and the activity, so the keyboard
                    // pans the window instead of resizing it.
                    searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                searchEditText = searchDialog.findViewById(R.id.edit_text);
                noItemsText = searchDialog.findViewById(R.id.no_items);
                searchRecycler = searchDialog.findViewById(R.id.search_recycler);
                requireContext();
                searchRecycler.setLayoutManager(new GridLayoutManagerWrapper(3));
                ((ImageView) rootView.findViewById(R.id.search)).setOnClickListener(new ActionClickListener9(this, 4));
                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Filters tags by case-sensitive substring on each keystroke. Typing "Top"
                    // keeps "Top Downloads", but "top" does not. An empty box matches every tag,
                    // because contains("") is true.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            filteredTags = new ArrayList<>();
                            String input = s + "";
                            for (int i = 0; i < tags.size(); i++) {
                                if (tags.get(i).contains(input)) {
                                    filteredTags.add(tags.get(i));
                                }
                            }
                            // No matches shows the "no items" text and leaves an empty list.
                            if (filteredTags.size() == 0) {
                                noItemsText.setVisibility(View.VISIBLE);
                            } else {
                                noItemsText.setVisibility(View.GONE);
                            }
                            // Before the load callback creates searchTagsAdapter this line throws,
                            // and the catch leaves the search list unchanged.
                            searchTagsAdapter.tags = filteredTags;
                            searchTagsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Started last, after every view the callback uses has been found.
                loadPresets();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // clear rather than dispose, so the same container can take the subscription from the next
        // onCreateView.
        compositeDisposable.clear();
        super.onDestroyView();
    }


    /**
     * A logout stores a null user, so onBindViewHolder draws every row with the empty like and
     * favourite icons. Otherwise it reads the current user again. This needs presetsAdapter, which
     * exists only after a successful load.
     */
    public final void refreshUser(boolean logout) {
        presetsAdapter.user = logout ? null : FirebaseAuth.getInstance().getCurrentUser();
        presetsAdapter.notifyDataSetChanged();
    }

    /**
     * Binds PresetData to cards whose height follows each preset's aspect ratio, and fills the
     * like and favourite icons for the current user. The three click listeners receive the adapter
     * and holder, and favoriteController handles the like and favourite actions.
     */
    public final class PresetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final PresetFragment fragment = PresetFragment.this;
        public FirebaseUser user;
        public final float itemWidth;
        public ArrayList<PresetData> items;
        public final int margin;
        public final Context context;
        public final FavoriteController favoriteController;
        public final Animation likeAnim, favAnim;

        /**
         * The fragment passes its own presets list, so items and the list counted by getItemCount
         * are the same object.
         */
        public PresetsAdapter(Context context, ArrayList<PresetData> presetData, PhotoActionListener photoActionListener, ConstraintLayout progressLayout) {
            this.context = context;
            this.items = presetData;
            this.user = FirebaseAuth.getInstance().getCurrentUser();
            favoriteController = new FavoriteController(context, photoActionListener, progressLayout);
            likeAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            favAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            this.margin = ScreenUtils.dpToPx(17F, context);
            // widthPixels / 2 is integer division before the 26dp gutter is taken off. On a 1080px
            // screen at density 3 that gives 540 - 78 = 462px per card.
            this.itemWidth = (context.getResources().getDisplayMetrics().widthPixels / 2) - ScreenUtils.dpToPx(26F, context);
        }

        /**
         * Counts the fragment's list, not items; both hold the same list as built in onComplete.
         */
        @Override
        public final int getItemCount() {
            return PresetFragment.this.presets.size();
        }

        /**
         * A failure in one row is logged and leaves that card partly bound rather than stopping
         * the list.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            float width = itemWidth;
            try {
                final PresetViewHolder presetViewHolder = (PresetViewHolder) holder;
                ArrayList<PresetData> data = items;
                // Reads the holder's current adapter position instead of the position argument, so
                // it always uses the live row.
                final int pos = presetViewHolder.getAdapterPosition();
                ImageView imageView = presetViewHolder.presetImage;

                try {
                    final PresetData presetData = data.get(pos);
                    // Keeps the preset's aspect ratio at the fixed card width: 462px wide for a
                    // 1000x1500 preset gives 462 / 1000 * 1500 = 693px tall.
                    int h = (int) (width / presetData.getWidth() * presetData.getHeight());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) width, h);
                    layoutParams.setMargins(0, 0, 0, margin);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    presetViewHolder.card.setLayoutParams(layoutParams);
                    // Glide loads the icon URL with a cross-fade and a centre crop into the card
                    // image.
                    DrawableRequestBuilder<String> request = Glide.with(context).load(presetData.getIcon());
                    request.crossFade();
                    request.centerCrop();
                    request.into(imageView);

                    if (user != null) {
                        // A like needs a non-empty list containing the value of user.getUid(). A
                        // favourite only needs a non-null list, which gives the same result, since
                        // contains on an empty list is false.
                        if (presetData.getUsers_liked() != null && presetData.getUsers_liked().size() > 0 && presetData.getUsers_liked().contains(user.getUid())) {
                            presetViewHolder.likeIcon.setImageResource(R.drawable.postlike);
                        } else {
                            presetViewHolder.likeIcon.setImageResource(R.drawable.postunlike);
                        }
                        if (presetData.getUsers_favorite() != null && presetData.getUsers_favorite().contains(user.getUid())) {
                            presetViewHolder.favoriteIcon.setImageResource(R.drawable.postfav);
                        } else {
                            presetViewHolder.favoriteIcon.setImageResource(R.drawable.postunfav);
                        }
                    } else {
                        presetViewHolder.likeIcon.setImageResource(R.drawable.postunlike);
                        presetViewHolder.favoriteIcon.setImageResource(R.drawable.postunfav);
                    }
                    // Counts go through MediaUtils.formatCount for display.
                    String likes = MediaUtils.formatCount(presetData.getLikes());
                    String views = MediaUtils.formatCount(presetData.getViews());
                    presetViewHolder.likesCount.setText(likes);
                    presetViewHolder.viewsCount.setText(views);
                    // New listeners are set on every bind, so they get the holder that is showing
                    // this preset now.
                    presetViewHolder.likeLayout.setOnClickListener(new PresetItemClickListener(this, presetViewHolder));
                    presetViewHolder.favoriteLayout.setOnClickListener(new ItemClickListener(this, presetViewHolder, 1));
                    imageView.setOnClickListener(new ClickDispatcher2(3, this, presetViewHolder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each card is inflated without attaching to the parent; the RecyclerView adds it itself.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PresetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_upload_item, parent, false));
        }

        /**
         * Holds the card views. The comment row is hidden in every card, because presets here show
         * likes, views and favourites only.
         */
        public final class PresetViewHolder extends RecyclerView.ViewHolder {
            public ImageView presetImage, likeIcon, favoriteIcon, commentIcon;
            public CardView card;
            public TextView likesCount, viewsCount;
            public ConstraintLayout likeLayout, favoriteLayout;

            public PresetViewHolder(View itemView) {
                super(itemView);
                try {
                    presetImage = itemView.findViewById(R.id.liked_item_image);
                    likeIcon = itemView.findViewById(R.id.liked_data);
                    favoriteIcon = itemView.findViewById(R.id.makefav);
                    commentIcon = itemView.findViewById(R.id.comment);
                    card = itemView.findViewById(R.id.card);
                    ConstraintLayout constraintLayout = itemView.findViewById(R.id.item_layout);
                    likesCount = itemView.findViewById(R.id.likes_count);
                    TextView commentCount = itemView.findViewById(R.id.comments_count);
                    viewsCount = itemView.findViewById(R.id.views_count);
                    likeLayout = itemView.findViewById(R.id.like_layout);
                    ConstraintLayout commentLayout = itemView.findViewById(R.id.comment_layout);
                    ConstraintLayout viewLayout = itemView.findViewById(R.id.view_layout);
                    favoriteLayout = itemView.findViewById(R.id.favourite_layout);
                    commentLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows each tag with a leading "#" in the horizontal strip; a tap goes to
     * MultiActionClickListener with the holder.
     */
    public final class TagsAdapter extends RecyclerView.Adapter {
        public final PresetFragment fragment = PresetFragment.this;

        public ArrayList<String> tags;

        public TagsAdapter(ArrayList<String> data) {
            this.tags = data;
        }

        @Override
        public final int getItemCount() {
            return this.tags.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            try {
                String tagName = tags.get(position);
                // Only the shown text gets the "#" prefix; the list keeps bare names, such as
                // "all".
                tagViewHolder.tagText.setText("#" + tagName);
                holder.itemView.setOnClickListener(new MultiActionClickListener(2, this, tagViewHolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_item, parent, false));
        }

        public final class TagViewHolder extends RecyclerView.ViewHolder {
            public final TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.tag);
            }
        }
    }

    /**
     * Drives the grid in the search dialog. Its list starts as the shared tags list and is
     * replaced by filteredTags as the user types.
     */
    public final class SearchTagsAdapter extends RecyclerView.Adapter {
        public final PresetFragment fragment = PresetFragment.this;

        /**
         * Assigned by the fragment's TextWatcher, so it must not be made final.
         */
        public ArrayList<String> tags;

        public SearchTagsAdapter(ArrayList<String> data) {
            this.tags = data;
        }

        @Override
        public final int getItemCount() {
            return tags.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchTagViewHolder tagViewHolder = (PresetFragment.SearchTagsAdapter.SearchTagViewHolder) holder;
            try {
                String tagName = tags.get(position);
                tagViewHolder.tagText.setText("#" + tagName);
                // A tap goes to PresetClickListener with this adapter and the holder.
                holder.itemView.setOnClickListener(new PresetClickListener(1, this, tagViewHolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_search_item, parent, false));
        }

        public final class SearchTagViewHolder extends RecyclerView.ViewHolder {

            public final TextView tagText;

            public SearchTagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.tag);
            }
        }
    }

    /**
     * Writes data over any existing file at path, creating missing parent folders first. A path
     * with no parent folder writes nothing. Errors are logged, and the stream is closed in finally
     * whether or not the write succeeded.
     */
    public final void writeFile(String path, String data) {

        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            if (file.getParentFile() == null) {
            } else {
                file.getParentFile().mkdirs();
                // The old file is deleted first, so the new stream writes a fresh file.
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                // getBytes uses the platform's default charset.
                fileOutputStream.write(data.getBytes());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException eq) {
                    eq.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the whole file into one JSON object, or returns null if the file is missing, cannot be
     * read or is not valid JSON. Callers use null to mean "no usable cache".
     */
    public final JSONObject readJson(File predefinedFile) {
        try {
            StringBuilder json = new StringBuilder();
            BufferedReader buffered = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(predefinedFile))));
            String strLine;
            // Lines are joined without separators; JSON ignores whitespace between tokens and
            // cannot hold a raw line break inside a string, so the parse result is unchanged.
            while ((strLine = buffered.readLine()) != null) {
                json.append(strLine);
            }
            buffered.close();
            return new JSONObject(json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
