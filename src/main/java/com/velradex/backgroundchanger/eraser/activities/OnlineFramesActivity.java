/*
 * Shows a two-column grid of frames for one category, chosen by the "current" extra. The grid
 * mixes bundled thumbnails, frame images already stored on the device, frames still only online,
 * and native ad slots at fixed positions. onCreate picks the category's asset arrays and storage
 * folders, then runs a TaskDispatcher step on the io scheduler and hands its result to
 * FramesLoadCallback on the main thread. loadIconPaths, loadDownloadableFrames and setupGrid fill
 * the shared items list that FrameAdapter draws, and the adapter works out a boundary index from
 * the same counts to mark online-only frames for download. When a result from photo selection
 * reports a new download, the grid is rebuilt and keeps its scroll position.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import app.background.BackgroundAssets;
import app.background.MediaUtils;

import handlers.ActivityRunnable;

import app.listeners.FrameClickListener;
import app.listeners.FrameDownloadCallback;
import app.listeners.FramesLoadCallback;
import app.listeners.MenuClickListener;
import listeners.NativeAdLoadCallback;
import app.listeners.TaskAdapter;

import app.ads.util.NetworkChecker;

import app.files.FileNameComparator;
import app.base.BaseActivity;
import app.dialog.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.listeners3.TaskDispatcher;

public class OnlineFramesActivity extends BaseActivity {

	public static final int DEFAULT_INT = 0;
	public HashMap<String, String> labelMap = new HashMap<>();
	public HashMap<String, String> pendingMap;
	/**
	 * The grid model in display order: Integer drawable ids from frameThumbnails, absolute paths
	 * of local icon files, then URLs of frames not stored yet. A NativeAd or a null placeholder is
	 * inserted at firstAdPosition and at secondAdPosition. Glide loads all of these element kinds.
	 */
	public final ArrayList<Object> items = new ArrayList<>();
	public CompositeDisposable disposables = new CompositeDisposable();
	public String defaultFolder;
	public String defaultName;
	public String backgroundPath;
	public String foregroundPath;
	public String iconsPath;
	public RecyclerView framesView;
	public FrameAdapter adapter;
	/**
	 * Read index by index alongside frameUrls in loadDownloadableFrames, so the two arrays must be
	 * in matching order and frameUrls must be at least as long.
	 */
	public String[] frameFileNames;
	public String[] frameUrls;
	public String[] frameLabels;
	public Integer[] frameThumbnails;
	public ArrayList<String> iconPaths;
	public ArrayList<String> downloadableFrames;
	/**
	 * Half the screen width in pixels, the width of one grid column; itemHeight is derived from it
	 * in onCreate.
	 */
	public int itemWidth;
	public int itemHeight;
	public int gridWidth;
	public int gridHeight;
	public File backgroundDir;
	public File foregroundDir;
	public File iconsDir;
	public String tag;
	public FrameLayout loadingFrameLayout;
	public LoadingDialog progressDialog;
	public int currentFrameType;
	public int selectedPosition;
	/**
	 * Fixed grid indices of the two ad slots, set to 4 and 15 in onCreate; getItemViewType,
	 * setupGrid and the span lookup all read them.
	 */
	public int firstAdPosition;
	public int secondAdPosition;
	/**
	 * setupGrid recomputes this and adOffset before it attaches the adapter; they count the ad
	 * slots that sit among the local frames so the adapter can find the local/online boundary.
	 */
	public int headerCount = 1;
	public int adOffset;
	/**
	 * Stored on the activity by startFrameDownload before the background work starts, because that
	 * work and its callback are given only the activity.
	 */
	public int downloadPosition;
	public int downloadBoundary;
	public AdsManager.Holder adLiveData;
	public NativeAd nativeAd;
	public NativeAd secondNativeAd;
	public NativeAdView nativeAdView;
	public GridLayoutManagerWrapper layoutManager;
	public WeakReference<Context> contextRef;
	public int loadingDrawableRes;

	/**
	 * Starts PhotoSelectionActivity for a result with request code 10000, the code
	 * onActivityResult checks, passing the category and the selected position. A
	 * NullPointerException posts ActivityRunnable with code 3 on the UI thread; any other failure
	 * is only logged.
	 */
	public static void openPhotoSelection(OnlineFramesActivity activity) {
		try {
			Intent intent = new Intent(activity.getApplicationContext(), PhotoSelectionActivity.class);
			intent.putExtra("current", activity.currentFrameType);
			intent.putExtra("position", activity.selectedPosition);
			activity.startActivityForResult(intent, 10000);
		} catch (NullPointerException e) {
			e.printStackTrace();
			activity.runOnUiThread(new ActivityRunnable(activity, 3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the position and boundary and makes sure the category's background, foreground and
	 * icon folders exist. Only when a network is available does it run a TaskAdapter step on the
	 * io scheduler and give the result to FrameDownloadCallback on the main thread; offline it
	 * shows a toast instead.
	 */
	public static void startFrameDownload(OnlineFramesActivity activity, int downloadPosition, int downloadBoundary) {
		activity.downloadPosition = downloadPosition;
		activity.downloadBoundary = downloadBoundary;
		try {
			activity.backgroundDir = new File(activity.backgroundPath);
			if (!activity.backgroundDir.exists()) {
				activity.backgroundDir.mkdirs();
			}
			activity.foregroundDir = new File(activity.foregroundPath);
			if (!activity.foregroundDir.exists()) {
				activity.foregroundDir.mkdirs();
			}
			activity.iconsDir = new File(activity.iconsPath);
			if (!activity.iconsDir.exists()) {
				activity.iconsDir.mkdirs();
			}
			if (NetworkChecker.isNetworkAvailable(activity.getApplicationContext())) {
				CompositeDisposable composite = activity.disposables;
				// Observable.just emits one item, so the map step runs exactly once.
				Observable<Object> source = Observable.just("");
				Observable<Object> observable = source.map(new TaskAdapter(activity, 3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
				FrameDownloadCallback callback = new FrameDownloadCallback(activity);
				observable.subscribe(callback);
				// The callback is kept in disposables, which onDestroy disposes and then drops.
				composite.add(callback);
			} else {
				Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		getWindow().setFlags(1024, 1024);
		setContentView(R.layout.activity_frames);
		try {
			View topLayout = (View) findViewById(R.id.top_view);
			// The top spacer takes the status bar height when one is known and otherwise collapses
			// to zero height.
			if (BackgroundChangerApplication.statusBarHeight > 0) {
				topLayout.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
				topLayout.setBackgroundColor(-1);
			} else {
				topLayout.getLayoutParams().height = 0;
			}
			contextRef = new WeakReference<>(this);
			Bundle _intent = this.getIntent().getExtras();
			// getExtras returns null when the intent carries no extras; this line then throws, and
			// the catch below ends the whole setup.
			currentFrameType = _intent.getInt("current", DEFAULT_INT);

			// Configured once with the "Downloading Frame..." label and kept in progressDialog;
			// this class never shows it itself.
			LoadingDialog dialog = new LoadingDialog(contextRef.get());
			dialog.setSpinStyle();
			dialog.windowColor = ContextCompat.getColor(getApplicationContext(), R.color.White);
			dialog.dimAmount = 0.5f;
			dialog.cornerRadius = 2.0f;
			dialog.applySettings();
			dialog.setLabel(getResources().getColor(R.color.grey_600), "Downloading Frame...");
			dialog.animationSpeed = 2;
			progressDialog = dialog;

			TextView title = findViewById(R.id.title);
			loadingFrameLayout = findViewById(R.id.loading_frame_layout);
			firstAdPosition = 4;
			secondAdPosition = 15;
			adLiveData = BackgroundChangerApplication.instance.adsManager.nativeAdHolder;
			// Each branch sets up one category: three arrays and thumbnails from BackgroundAssets,
			// plus three dot-prefixed folders under the app's storage path. A category value
			// outside 1 to 6 matches no branch and leaves the arrays and paths null.
			if (currentFrameType == 1) {
				frameUrls = BackgroundAssets.loveIconUrls;
				frameFileNames = BackgroundAssets.loveBgUrls;
				frameLabels = BackgroundAssets.loveFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveIcons";
				frameThumbnails = BackgroundAssets.loveIcons;
				title.setText(R.string.love);
			} else if (currentFrameType == 2) {
				frameUrls = BackgroundAssets.christmasIconUrls;
				frameFileNames = BackgroundAssets.christmasBgUrls;
				frameLabels = BackgroundAssets.christmasFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasIcons";
				frameThumbnails = BackgroundAssets.christmasIcons;
				title.setText(R.string.christmas);
			} else if (currentFrameType == 3) {
				frameUrls = BackgroundAssets.magazineIconUrls;
				frameFileNames = BackgroundAssets.magazineBgUrls;
				frameLabels = BackgroundAssets.magazineFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineIcons";
				frameThumbnails = BackgroundAssets.magazineIcons;
				title.setText(R.string.magazine);
			} else if (currentFrameType == 4) {
				frameUrls = BackgroundAssets.weddingIconUrls;
				frameFileNames = BackgroundAssets.weddingBgUrls;
				frameLabels = BackgroundAssets.weddingFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingIcons";
				frameThumbnails = BackgroundAssets.weddingIcons;
				title.setText(R.string.wedding);
			} else if (currentFrameType == 5) {
				frameUrls = BackgroundAssets.birthdayIconUrls;
				frameFileNames = BackgroundAssets.birthdayBgUrls;
				frameLabels = BackgroundAssets.birthdayFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayIcons";
				frameThumbnails = BackgroundAssets.birthdayIcons;
				title.setText(R.string.birthday);
			} else if (currentFrameType == 6) {
				frameUrls = BackgroundAssets.hoardingIconUrls;
				frameFileNames = BackgroundAssets.hoardingBgUrls;
				frameLabels = BackgroundAssets.hoardingFgUrls;
				backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingBackground";
				foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingForeground";
				iconsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingIcons";
				frameThumbnails = BackgroundAssets.hoardingIcons;
				title.setText(R.string.hoarding);
			}
			loadingDrawableRes = R.drawable.loading_bg;
			framesView = findViewById(R.id.framesView);
			itemWidth = getResources().getDisplayMetrics().widthPixels / 2;
			// Height follows from width by this ratio. On a 1080 px wide screen, itemWidth is 540
			// and itemHeight is 540 / 0.80078125 = 674 after truncation.
			itemHeight = (int) (itemWidth / 0.800781250f);
			downloadableFrames = new ArrayList<>();
			findViewById(R.id.back_frame_layout).setOnClickListener(new MenuClickListener(this, 2));
			Observable<String> source = Observable.just("");
			// The callback is added to disposables so that onDestroy can cancel a load that is
			// still running.
			Observable<Object> observable = source.map(new TaskDispatcher(this, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
			FramesLoadCallback callback = new FramesLoadCallback(this);
			observable.subscribe(callback);
			disposables.add(callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds iconPaths from the category's icon folder in FileNameComparator order. The name
	 * test is case-sensitive and has no dot, so "a.PNG" is skipped while "xpng" is kept. The
	 * sorted order sets where each file appears in the grid and which one sits at lastId - 1.
	 */
	public final void loadIconPaths() {
		iconPaths = new ArrayList<>();
		try {
			File iconsDir = new File(iconsPath);
			if (!iconsDir.exists()) {
				iconsDir.mkdirs();
			}
			// listFiles returns null when the folder can't be read, which leaves iconPaths empty.
			File[] fileArr = iconsDir.listFiles();
			if (fileArr != null && fileArr.length > 0) {
				Arrays.sort(fileArr, FileNameComparator.INSTANCE);
				for (File file : fileArr) {
					String name = file.getName();
					if (name.endsWith("png") || name.endsWith("jpg")) {
						iconPaths.add(file.getAbsolutePath());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Collects the frames whose background file is not stored locally yet.
	public final void loadDownloadableFrames() {
		try {
			// Cleared first so that repeated calls, such as the one after a download, don't add
			// entries twice.
			downloadableFrames.clear();
			File frameDir = new File(backgroundPath);
			if (!frameDir.exists()) {
				frameDir.mkdirs();
			}
			File[] backgrounds = frameDir.listFiles();
			if (backgrounds != null && backgrounds.length != 0) {
				boolean found = false;
				// For each entry, the part after its last slash is compared with every file name
				// in the folder; "frames/bg7.png", for example, gives "bg7.png". A match skips the
				// entry, otherwise the URL at the same index is queued. found is reset after each
				// match so it only reflects the current entry.
				for (int i = 0; i < frameFileNames.length; i++) {
					for (File bg : backgrounds) {
						String fileName = frameFileNames[i];
						if (fileName.substring(fileName.lastIndexOf("/") + 1).equals(bg.getName())) {
							found = true;
							break;
						}
					}
					if (!found) {
						downloadableFrames.add(frameUrls[i]);
					} else {
						found = false;
					}
				}
			} else {
				// An empty or unreadable folder means nothing is stored, so every URL is
				// downloadable.
				Collections.addAll(downloadableFrames, frameUrls);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Retries with a larger sample size when decoding runs out of memory.
	public final Bitmap decodeSampled(InputStream inputStream, int sampleSize) {
		Bitmap bitmap = null;
		// The stream is wrapped when needed so that mark and reset work. Marking with
		// Integer.MAX_VALUE lets the buffer keep every byte read, so a retry after running out of
		// memory decodes from the start.
		InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
		in.mark(Integer.MAX_VALUE);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize is 2 to the power of sampleSize: 0 decodes at full size, 1 halves each
			// side and 2 quarters it. Each out-of-memory retry doubles the factor.
			options.inSampleSize = (int) Math.pow(2.0d, sampleSize);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (OutOfMemoryError ex) {
			try {
				in.reset();
				bitmap = decodeSampled(in, sampleSize + 1);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when decoding fails with any other exception, when reset fails, or when
		// BitmapFactory can't decode the data.
		return bitmap;
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from openPhotoSelection that report a new download rebuild the grid.
		if (requestCode == 10000 && resultCode == RESULT_OK && data != null) {
			try {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.getBoolean("newFrameDownloaded", false)) {
					// setupGrid replaces layoutManager, so the state is saved from the old manager
					// and restored into the new one to keep the scroll position.
					Parcelable state = layoutManager.onSaveInstanceState();
					loadIconPaths();
					loadDownloadableFrames();
					// This filter value differs from "downloaded_latest", so no tile gets the
					// corner label.
					setupGrid("downloaded_previously");
					layoutManager.onRestoreInstanceState(state);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// nativeAdView and secondNativeAd get destroy() calls, while nativeAd and adLiveData are
		// only dropped. Every released field is set to null, so code that runs after this point
		// finds them null.
		try {
			if (adLiveData != null) {
				adLiveData = null;
			}
			if (nativeAd != null) {
				nativeAd = null;
			}
			if (nativeAdView != null) {
				nativeAdView.destroy();
				nativeAdView = null;
			}
			if (disposables != null) {
				disposables.dispose();
				disposables = null;
			}
			if (secondNativeAd != null) {
				secondNativeAd.destroy();
				secondNativeAd = null;
			}
			if (contextRef != null) {
				contextRef.clear();
				contextRef = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Draws items as ad cards or frame tiles. downloadState is the filter passed in by setupGrid;
	 * only the value "downloaded_latest" changes rendering.
	 */
	public final class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		public final OnlineFramesActivity activity = OnlineFramesActivity.this;

		/**
		 * Reassigned on every frame binding, so it only refers to the current tile within one
		 * onBindViewHolder call.
		 */
		public FrameViewHolder gridHolder;
		public String downloadState;

		public FrameAdapter(String downloadState) {
			this.downloadState = downloadState;
		}

		@Override
		public final int getItemCount() {
			return items.size();
		}

		// Type 1 marks the native ad slots.
		@Override
		public final int getItemViewType(int position) {
			// The slots are fixed positions, used only when the items list holds an ad or a
			// loading placeholder there.
			return (position == firstAdPosition || position == secondAdPosition) && (items.get(position) == null || items.get(position) instanceof NativeAd) ? 1 : 0;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (getItemViewType(position) == 1) {
				try {
					// The ad is read from items at the holder's adapter position and also
					// overwrites the activity's nativeAd and nativeAdView, so those fields hold
					// whichever ad was bound last. A null placeholder returns before any view is
					// inflated.
					AdViewHolder adHolder = (AdViewHolder) holder;
					FrameLayout adContainer = adHolder.adContainer;
					NativeAd ad = (NativeAd) items.get(adHolder.getAdapterPosition());
					nativeAd = ad;
					if (nativeAd == null) {
						return;
					}
					View adView = getLayoutInflater().inflate(R.layout.ad_unified_material, null);
					nativeAdView = adView.findViewById(R.id.ad);
					adContainer.setLayoutParams(adHolder.adLayoutParams);
					BackgroundChangerApplication.instance.adsManager.populateNativeAdView(nativeAd, nativeAdView, adHolder.adHeight);
					adContainer.removeAllViews();
					adContainer.addView(adView);
					adContainer.invalidate();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				// lastId is one past the last local item, counting bundled thumbnails, stored
				// icons and any ad slots among them. Example: 10 thumbnails and 3 icons with ads
				// give headerCount 1 and adOffset 0, so firstId is 11 and lastId is 14. Positions
				// 0-3 and 5-10 hold thumbnails, 4 holds the ad, 11-13 hold the icons, and online
				// frames start at 14.
				int firstId = frameThumbnails.length + headerCount;
				int lastId = iconPaths.size() + firstId + adOffset;
				try {
					gridHolder = (FrameViewHolder) holder;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
					gridHolder.contentLayout.setLayoutParams(params);
					Object item = items.get(position);
					// item is a resource id, a file path or a URL; Glide shows the loading
					// drawable until it arrives.
					Glide.with(contextRef.get()).load(item).animate(R.anim.zoomin_recycle).placeholder(loadingDrawableRes).into(gridHolder.thumbnailView);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					// Local tiles hide the download badge; tiles from lastId onward show it.
					if (position < lastId) {
						gridHolder.downloadCard.setVisibility(View.GONE);
						gridHolder.cornerLabel.setVisibility(View.GONE);
						// With "downloaded_latest", the item at lastId - 1, which is the last icon
						// in sorted order, gets the corner label. It is reloaded with
						// skipMemoryCache so Glide reads the file again rather than reuse a bitmap
						// held in memory.
						if (downloadState.equals("downloaded_latest") && position == lastId - 1) {
							gridHolder.cornerLabel.setVisibility(View.VISIBLE);
							Object item = items.get(position);
							Glide.with(contextRef.get()).load(item).animate(R.anim.bounce_2).skipMemoryCache(true).into(gridHolder.thumbnailView);
						} else {
							gridHolder.cornerLabel.setVisibility(View.GONE);
						}
					} else {
						gridHolder.cornerLabel.setVisibility(View.GONE);
						gridHolder.downloadCard.setVisibility(View.VISIBLE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The listener receives the same lastId, the boundary that also decides the
				// download badge.
				gridHolder.contentLayout.setOnClickListener(new FrameClickListener(this, position, lastId));
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The ad view is inflated without a parent, and its container's size comes from
			// adLayoutParams at bind time. Frame tiles are inflated against the parent without
			// attaching, as RecyclerView requires.
			if (viewType == 1) {
				View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_ad_view, null);
				return new AdViewHolder(adView);
			} else {
				View frameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row1, parent, false);
				return new FrameViewHolder(frameView);
			}
		}


		public final class AdViewHolder extends RecyclerView.ViewHolder {

			public FrameLayout adContainer;
			public FrameLayout.LayoutParams adLayoutParams;
			public int adHeight;

			public AdViewHolder(View view) {
				super(view);
				try {
					adContainer = view.findViewById(R.id.popup_ad_placeholder);
					// The container is 330 dp high, with 4 dp side margins and 2 dp top and bottom
					// margins; adHeight of 216 dp is passed on when the ad view is filled.
					int containerHeight = ScreenUtils.dpToPx(330.0f, getApplicationContext());
					adLayoutParams = new FrameLayout.LayoutParams(-1, containerHeight);
					int margin = ScreenUtils.dpToPx(2.0f, getApplicationContext());
					adLayoutParams.setMargins(margin * 2, margin, margin * 2, margin);
					adHeight = ScreenUtils.dpToPx(216.0f, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public final class FrameViewHolder extends RecyclerView.ViewHolder {

			public final ImageView thumbnailView;
			public final RelativeLayout contentLayout;
			public final TextView cornerLabel;
			public final CardView downloadCard;

			public FrameViewHolder(View view) {
				super(view);
				thumbnailView = view.findViewById(R.id.grid_image);
				contentLayout = view.findViewById(R.id.relative);
				cornerLabel = view.findViewById(R.id.corner);
				downloadCard = view.findViewById(R.id.downloadImage);
			}

		}

	}


	/**
	 * Rebuilds items, inserts the ad slots, recomputes headerCount and adOffset, then attaches a
	 * fresh adapter and a new two-column layout manager. iconPaths must already be loaded; if it
	 * is null, addAll throws and the catch ends setup before the adapter is attached.
	 */
	public final void setupGrid(String filter) {
		try {
			items.clear();
			adapter = new FrameAdapter(filter);
			Collections.addAll(items, frameThumbnails);
			items.addAll(iconPaths);
			items.addAll(downloadableFrames);
			int localCount = frameThumbnails.length + iconPaths.size();
			boolean withAds = false;
			if (adLiveData != null) {
				withAds = true;
				nativeAd = adLiveData.ad;
				// With a ready holder, its ad fills both slots and another ad is requested.
				// Otherwise, when online, null placeholders reserve the slots while an ad is
				// requested, and offline no slots are added. Both inserts need a long enough list:
				// at least 4 items before the first, and 15 counting it before the second;
				// otherwise add throws and the catch skips attaching the adapter.
				items.add(firstAdPosition, nativeAd);
				items.add(secondAdPosition, nativeAd);
				BackgroundChangerApplication.instance.adsManager.loadNativeAd(getString(R.string.main_native_id), new NativeAdLoadCallback(this, false));
			} else if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
				withAds = true;
				items.add(firstAdPosition, null);
				items.add(secondAdPosition, null);
				BackgroundChangerApplication.instance.adsManager.loadNativeAd(getString(R.string.main_native_id), new NativeAdLoadCallback(this, true));
			}
			// headerCount counts the first ad slot and adOffset the second one, each only when
			// it was inserted and falls among the local frames.
			headerCount = withAds && firstAdPosition < localCount ? 1 : 0;
			// Example: 20 thumbnails and no icons give localCount 20 and headerCount 1, and 15 <
			// 21 gives adOffset 1. firstId is then 21 and lastId is 22, covering the 20 thumbnails
			// and both ads.
			adOffset = withAds && secondAdPosition < localCount + headerCount ? 1 : 0;
			framesView.setHasFixedSize(true);
			framesView.setAdapter(adapter);
			layoutManager = new GridLayoutManagerWrapper(2);
			framesView.setLayoutManager(layoutManager);
			// Ad slots span both columns and frame tiles one, so each ad fills a full row.
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public final int getSpanSize(int position) {
					int typeIndex = adapter.getItemViewType(position);
					if (typeIndex != 0) {
						return typeIndex != 1 ? -1 : 2;
					} else {
						return 1;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
