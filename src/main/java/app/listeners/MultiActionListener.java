/*
 * Packs several unrelated callbacks into one object. The type field chooses which branch apply
 * runs, while the other interface methods ignore type and cast target to their own class. apply
 * either prepares a bitmap and filter list for blending, saves a snapshot from the filters screen,
 * or signals that a collage image was saved. The failure, permission and reward callbacks each
 * forward to one member of their target.
 */
package app.listeners;

import android.view.View;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.velradex.backgroundchanger.eraser.FragmentAdListener;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.SegmentationCallback;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import io.reactivex.rxjava3.functions.Function;
import app.gl.ImageFilters;
import app.imaging.BitmapUtils;
import app.imaging.MediaStoreHelper;
import app.permission.PermissionHelper;

/**
 * The caller must pair the target's class with the callback it registers, because each method
 * casts target without checking. A mismatched pair throws ClassCastException at the first call.
 */
public final class MultiActionListener implements Function, OnFailureListener, PermissionHelper.GrantedCallback, OnUserEarnedRewardListener {
	/**
	 * In apply, 0 selects the blending branch, 1 the filters branch, and any other value the
	 * collage branch.
	 */
	public final int type;
	/**
	 * Its class depends on the use: BlendingActivity, FiltersActivity, PhotoCollageEditActivity,
	 * SegmentationCallback, OthersActivity or AdsManager.
	 */
	public final Object target;

	@Override
	public final void onFailure(Exception exception) {
		// Segmentation failed: shows a short toast (0 is Toast.LENGTH_SHORT) through the
		// application context and hides the loading frame (8 is View.GONE).
		MainActivity mainActivity = ((SegmentationCallback) this.target).mainActivity;
		Context applicationContext = mainActivity;
		Bitmap bitmap = MainActivity.sharedBitmap;
		Toast.makeText(applicationContext.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
		try {
			mainActivity.loadingFrame.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Object apply(Object object) {
		Object obj = null;
		// The incoming object is cast but not used in any branch.
		switch (this.type) {
			case 0: {
				BlendingActivity blendingActivity = (BlendingActivity) this.target;
				String str = (String) object;
				// For uploads from the user, the activity's frame, background, foreground and
				// effect fields are filled from userData before decoding.
				if (blendingActivity.isUserUpload) {
					blendingActivity.textBackup = blendingActivity.userData.getFrameType();
					blendingActivity.textColorHex = blendingActivity.userData.getBackgroundRootPath();
					blendingActivity.backgroundPath = blendingActivity.userData.getBackgroundPath();
					blendingActivity.textSizeLabel = blendingActivity.userData.getForegroundRootPath();
					blendingActivity.stickerPath = blendingActivity.userData.getForegroundPath();
					blendingActivity.textFontName = blendingActivity.userData.getEffectType();
				}
				// The adapter gets Normal first and then Filter1 to Filter20, 21 entries in that
				// order, each paired with its preview drawable.
				blendingActivity.filterAdapter = new FilterAdapter(blendingActivity.contextRef.get());
				FilterAdapter filterAdapter = blendingActivity.filterAdapter;
				filterAdapter.listener = blendingActivity.filterListenerRef.get();
				int i = R.drawable.normal_filter;
				filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Normal, i));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter1, R.drawable.filter1));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter2, R.drawable.filter2));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter3, R.drawable.filter3));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter4, R.drawable.filter4));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter5, R.drawable.filter5));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter6, R.drawable.filter6));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter7, R.drawable.filter7));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter8, R.drawable.filter8));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter9, R.drawable.filter9));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter10, R.drawable.filter10));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter11, R.drawable.filter11));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter12, R.drawable.filter12));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter13, R.drawable.filter13));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter14, R.drawable.filter14));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter15, R.drawable.filter15));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter16, R.drawable.filter16));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter17, R.drawable.filter17));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter18, R.drawable.filter18));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter19, R.drawable.filter19));
				blendingActivity.filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter20, R.drawable.filter20));
				// decodeSampledBitmap and obj hold the same bitmap once a decode succeeds. If both
				// decode attempts run out of memory, both stay null.
				Bitmap decodeSampledBitmap = null;
				try {
					decodeSampledBitmap = BitmapUtils.decodeUri(blendingActivity.getApplicationContext(), blendingActivity.imageUri);
					obj = decodeSampledBitmap;
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
					// retry with a smaller decode size
					BitmapUtils.MAX_DIMENSION = 400;
					try {
						decodeSampledBitmap = BitmapUtils.decodeUri(blendingActivity.getApplicationContext(), blendingActivity.imageUri);
						obj = decodeSampledBitmap;
					} catch (OutOfMemoryError error2) {
						BitmapUtils.MAX_DIMENSION = 800;
						error2.printStackTrace();
					}
				}
				// MAX_DIMENSION is static, so it is set back to 800 here on every path. Otherwise
				// the 400 limit from the retry would stay in effect for every later decode.
				BitmapUtils.MAX_DIMENSION = 800;
				// A failed decode returns null before any rotation is tried.
				if (obj == null) {
					return obj;
				}
				int rotation = BitmapUtils.getRotation(blendingActivity.getApplicationContext(), blendingActivity.imageUri);
				// Only quarter-turn rotations are applied; for 0 or any other value the decoded
				// bitmap is returned as it is.
				if (!(rotation == 270 || rotation == 180 || rotation == 90)) {
					return obj;
				}
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				Throwable failure;
				// For a rotation of 90, a 1000x800 bitmap comes back as 800x1000. The filter flag
				// true smooths the transformed pixels.
				try {
					return Bitmap.createBitmap(decodeSampledBitmap, 0, 0, decodeSampledBitmap.getWidth(), decodeSampledBitmap.getHeight(), matrix, true);
				} catch (OutOfMemoryError error3) {
					error3.printStackTrace();
					// The second try scales the whole image to half its width and height.
					// For example, 1000x800 becomes 500x400.
					matrix.postScale(0.5f, 0.5f);
					try {
						return Bitmap.createBitmap(decodeSampledBitmap, 0, 0, decodeSampledBitmap.getWidth(), decodeSampledBitmap.getHeight(), matrix, true);
					} catch (OutOfMemoryError error4) {
						failure = error4;
					}
				} catch (Exception e6) {
					failure = e6;
				}
				failure.printStackTrace();
				return obj;
			}
			case 1: {
				FiltersActivity filtersActivity = (FiltersActivity) this.target;
				String str2 = (String) object;
				// The mode constant and the getClass call have no effect on the result.
				int i2 = FiltersActivity.DEFAULT_MODE;
				filtersActivity.getClass();
				try {
					// The middle layout is drawn into a bitmap. A null capture skips saving, and
					// the branch returns null.
					Bitmap capturedBitmap = filtersActivity.captureView(filtersActivity.midRelative);
					// The same timestamp is stored on the activity and passed to the save, so the
					// saved file and the activity's last tap time match.
					filtersActivity.lastTapTime = System.currentTimeMillis();
					if (capturedBitmap != null) {
						obj = MediaStoreHelper.saveBitmapWithOptions(filtersActivity.getApplicationContext(), capturedBitmap, filtersActivity.lastTapTime, filtersActivity.disposables);
					}
				} catch (Exception exc2) {
					exc2.printStackTrace();
				}
				return obj;
			}
			default: {
				PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) this.target;
				Uri uri = (Uri) object;
				int unused = PhotoCollageEditActivity.DEFAULT_INDEX;
				// The saved Uri is not read; the empty string returned is a non-null value that
				// carries no data.
				photoCollageEditActivity.onImageSaved();
				return "";
			}
		}
	}

	@Override
	public final void onGranted() {
		OthersActivity othersActivity = (OthersActivity) this.target;
		int i = OthersActivity.DEFAULT_INT;
		othersActivity.getClass();
		// Opens the online frames screen with "current" set to 6, which the opened activity reads
		// from its intent.
		Intent intent = new Intent(othersActivity.getApplicationContext(), OnlineFramesActivity.class);
		intent.putExtra("current", 6);
		othersActivity.startActivity(intent);
	}

	@Override
	public final void onUserEarnedReward(RewardItem rewardItem) {
		// With no listener attached the reward is ignored. Otherwise the listener must be a
		// FragmentAdListener, and its fragment's loaded flag is set to true.
		AdsManager.AdsListener adsListener = ((AdsManager) this.target).adsListener;
		if (adsListener != null) {
			((FragmentAdListener) adsListener).fragment.loaded = true;
		}
	}

	public MultiActionListener(Object x, int i) {
		this.type = i;
		this.target = x;
	}
}
