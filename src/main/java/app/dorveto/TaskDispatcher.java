/*
 * Groups several background jobs and callbacks in one class, chosen by the integer kind and run
 * against the stored target. As an RxJava Function, apply prepares and decodes images for the Echo
 * and FramesActivity screens, downloads sticker files, or saves a collage bitmap through
 * MediaStoreHelper. As an HMS success listener it shows an image segmentation result in
 * FramesActivity, and as a permission callback it opens the seasonal frames screen. Each entry
 * point casts the target to the type it expects, so target and kind must be paired to match. The
 * image decodes share the static BitmapUtils.MAX_DIMENSION and set it back to 800 when they
 * finish.
 */
package app.dorveto;

import android.view.View;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.filters.FilterAdapter;
import app.filters.FilterItem;
import io.reactivex.rxjava3.functions.Function;
import app.gl.ImageFilters.FilterType;
import app.imaging.BitmapUtils;
import app.imaging.MediaStoreHelper;
import app.listeners.SegmentationCallback;
import app.permission.PermissionHelper;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public final class TaskDispatcher
		implements Function, com.huawei.hmf.tasks.OnSuccessListener, PermissionHelper.GrantedCallback {
	public final int kind;
	public final Object target;

	@Override // Function
	public final Object apply(Object obj) {
		try {
			// Kinds 1, 2 and 5 have their own branches; every other kind is treated as a collage
			// save.
			int type = kind;
			Bitmap bitmap = null;
			Object owner = target;
			switch (type) {
				case 1:
					Echo echo = (Echo) owner;
					// For user uploads, the frame type, background paths and effect type are
					// copied from the user data before the adapter is built.
					if (echo.userUpload) {
						echo.savedText = echo.userData.getFrameType();
						echo.lastText = echo.userData.getBackgroundRootPath();
						echo.pendingText = echo.userData.getBackgroundPath();
						echo.effectType = echo.userData.getEffectType();
					}
					echo.filterAdapter = new FilterAdapter(echo.contextRef.get());
					echo.filterAdapter.listener = echo.listenerRef.get();
					// Filters are added in display order, from the Normal entry through Filter20,
					// each with its thumbnail drawable.
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Normal, R.drawable.normal_filter));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter1, R.drawable.filter1));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter2, R.drawable.filter2));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter3, R.drawable.filter3));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter4, R.drawable.filter4));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter5, R.drawable.filter5));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter6, R.drawable.filter6));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter7, R.drawable.filter7));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter8, R.drawable.filter8));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter9, R.drawable.filter9));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter10, R.drawable.filter10));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter11, R.drawable.filter11));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter12, R.drawable.filter12));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter13, R.drawable.filter13));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter14, R.drawable.filter14));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter15, R.drawable.filter15));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter16, R.drawable.filter16));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter17, R.drawable.filter17));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter18, R.drawable.filter18));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter19, R.drawable.filter19));
					echo.filterAdapter.addFilter(new FilterItem(FilterType.Filter20, R.drawable.filter20));
					try {
						bitmap = BitmapUtils.decodeUri(echo.getApplicationContext(), echo.imageUri);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// On OutOfMemoryError the decode is retried once with the maximum
						// dimension lowered to 400; if that also fails, the bitmap stays null.
						BitmapUtils.MAX_DIMENSION = 400;
						try {
							bitmap = BitmapUtils.decodeUri(echo.getApplicationContext(), echo.imageUri);
						} catch (OutOfMemoryError e2) {
							BitmapUtils.MAX_DIMENSION = 800;
							e2.printStackTrace();
						}
					}
					// The limit goes back to 800 after either path, because it is static and later
					// decodes would otherwise keep the lower value.
					BitmapUtils.MAX_DIMENSION = 800;
					if (bitmap != null) {
						int rotation = BitmapUtils.getRotation(echo.getApplicationContext(), echo.imageUri);
						// Only rotations of 90, 180 and 270 degrees are applied; any other value
						// returns the decoded bitmap as it is.
						if (rotation == 270 || rotation == 180 || rotation == 90) {
							Matrix matrix = new Matrix();
							matrix.setRotate(rotation);
							try {
								return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
										true);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								// The retry rotates the whole image scaled to half the width and
								// height, e.g. 1000x800 becomes 500x400 before
								// rotating. If that fails too, the unrotated bitmap is returned.
								try {
									matrix.postScale(0.5f, 0.5f);
									return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
											matrix, true);
								} catch (OutOfMemoryError e2) {
									e2.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Reached with the unrotated bitmap, or null, when no rotation was needed or
					// every rotation attempt failed.
					return bitmap;
				case 2:
					// Uses the same decode, retry and rotation steps as kind 1 for the frames
					// screen image; any other exception is logged as well, and the bitmap decoded
					// so far is returned.
					FramesActivity framesActivity = (FramesActivity) owner;
					try {
						try {
							bitmap = BitmapUtils.decodeUri(framesActivity.getApplicationContext(), framesActivity.imgUri);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							BitmapUtils.MAX_DIMENSION = 400;
							try {
								bitmap = BitmapUtils.decodeUri(framesActivity.getApplicationContext(), framesActivity.imgUri);
							} catch (OutOfMemoryError e2) {
								BitmapUtils.MAX_DIMENSION = 800;
								e2.printStackTrace();
							}
						}
						BitmapUtils.MAX_DIMENSION = 800;
						if (bitmap != null) {
							int rotation2 = BitmapUtils.getRotation(framesActivity.getApplicationContext(), framesActivity.imgUri);
							if (rotation2 == 270 || rotation2 == 180 || rotation2 == 90) {
								Matrix matrix2 = new Matrix();
								matrix2.setRotate(rotation2);
								try {
									return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
									try {
										matrix2.postScale(0.5f, 0.5f);
										return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix2, true);
									} catch (OutOfMemoryError e2) {
										e2.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return bitmap;
				case 5: {
					StickersActivity stickersActivity = (StickersActivity) owner;
					String path = null;
					HttpURLConnection connection = null;
					FileOutputStream outputStream = null;
					InputStream inputStream = null;
					try {
						// Each pending URL is downloaded in turn, and a failed one is logged and
						// skipped. path ends as the absolute path of the last file copied to the
						// end, or null if none was or the list is empty.
						for (int index = 0; index < stickersActivity.pendingUrls.size(); index++) {
							File file = null;
							try {
								String url = (String) stickersActivity.pendingUrls.get(index);
								connection = (HttpURLConnection) new URL(url).openConnection();
								inputStream = connection.getInputStream();
								// The name keeps everything from the last '/', e.g. ".../x/y.png"
								// gives "/y.png", which File resolves inside currentDir.
								file = new File(stickersActivity.currentDir, url.substring(url.lastIndexOf('/')));
								File parentFile = file.getParentFile();
								Objects.requireNonNull(parentFile);
								parentFile.mkdirs();
								// An existing file with that name is deleted first, so the
								// download replaces it instead of writing into it.
								if (file.exists()) {
									file.delete();
								}
								outputStream = new FileOutputStream(file);
								// Copies the response in 2048-byte chunks until read returns -1 at
								// the end of the stream.
								byte[] buffer = new byte[2048];
								while (true) {
									int read = inputStream.read(buffer);
									if (read == -1) {
										break;
									}
									outputStream.write(buffer, 0, read);
								}
								outputStream.flush();
								path = file.getAbsolutePath();
							} catch (Exception e) {
								// Drop an empty file left behind by a failed download.
								if (file != null && file.exists() && file.length() == 0L) {
									file.delete();
								}
								e.printStackTrace();
							} finally {
								// The output stream, connection and input stream are each closed
								// in their own try, so a failing close does not stop the others.
								if (outputStream != null) {
									try {
										outputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								if (connection != null) {
									try {
										connection.disconnect();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return path;
				}
				default:
					PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) owner;
					// Returns whatever the save helper produces, passing along the save start time
					// and the activity's disposables.
					return MediaStoreHelper.saveBitmapWithOptions(photoCollageEditActivity.getApplicationContext(),
							photoCollageEditActivity.savedBitmap, photoCollageEditActivity.saveStartTime,
							photoCollageEditActivity.disposables);
			}
		} catch (Throwable th) {
			// Any throwable from a branch leaves apply through rethrow, so checked exceptions pass
			// up without being wrapped.
			throw rethrow(th);
		}
	}

	@Override // PermissionHelper.GrantedCallback
	public final void onGranted() {
		// Opens the seasonal frames screen with the season title once the permission is granted,
		// using request code 1897 so the launcher can match the result.
		Launcher launcher = (Launcher) target;
		Intent intent = new Intent(launcher.getApplicationContext(), SeasonalOnlineFramesActivity.class);
		intent.putExtra("seasonTitle", launcher.seasonTitle);
		launcher.startActivityForResult(intent, 1897);
	}

	@Override
	public final void onSuccess(Object obj) {
		SegmentationCallback segmentationCallback = (SegmentationCallback) target;
		MLImageSegmentation segmentation = (MLImageSegmentation) obj;
		FramesActivity framesActivity = segmentationCallback.activity;
		// A null segmentation shows the failure toast and hides the loading frame; a null
		// foreground returns without touching either view.
		if (segmentation != null) {
			Bitmap foreground = segmentation.getForeground();
			if (foreground == null) {
				return;
			}
			try {
				framesActivity.customImageView.setImageBitmap(foreground);
				// The foreground is shown first and then read back from the view's drawable, so
				// the view must hold a BitmapDrawable at this point; otherwise the cast throws and
				// the outer catch logs it.
				Bitmap bitmap = ((BitmapDrawable) framesActivity.customImageView.getDrawable()).getBitmap();
				if (bitmap != null) {
					try {
						framesActivity.erasedBitmap = bitmap;
					} catch (Exception e) {
						e.printStackTrace();
					}
					Bitmap bitmap2 = framesActivity.erasedBitmap;
					framesActivity.erasedBitmap = Bitmap.createScaledBitmap(bitmap2, bitmap2.getWidth(), framesActivity.erasedBitmap.getHeight(), true);
					Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
					framesActivity.erasedBitmap = createScaledBitmap;
					if (createScaledBitmap != null) {
						try {
							// After saving, the view shows the result cropped to fill and its
							// enabled flag is cleared. User uploads with a non-empty saturation
							// value also get saturation -100.
							framesActivity.saveBitmap(createScaledBitmap);
							framesActivity.customImageView.setImageBitmap(framesActivity.erasedBitmap);
							// Position 0 of the background maker sets the view back to the Normal
							// filter type.
							if (framesActivity.backgroundMaker.selectedPosition == 0) {
								framesActivity.customImageView.setType(FilterType.Normal);
							}
							framesActivity.customImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							framesActivity.customImageView.enabled = false;
							if (framesActivity.isUserUpload && framesActivity.userData.getSaturation() != null &&
									framesActivity.userData.getSaturation().length() > 0) {
								framesActivity.customImageView.setSaturation(-100.0f);
							}
							// The image container appears and the loading frame hides only when
							// every step above succeeds; an exception leaves the loading frame as
							// it was.
							framesActivity.imageContainer.setVisibility(View.VISIBLE);
							framesActivity.loadingFrame.setVisibility(View.GONE);
							return;
						} catch (Exception e2) {
							e2.printStackTrace();
							return;
						}
					} else {
						return;
					}
				}
				return;
			} catch (Exception e3) {
				e3.printStackTrace();
				return;
			}
		}
		try {
			FramesActivity.showFailToast(framesActivity);
			framesActivity.loadingFrame.setVisibility(View.GONE);
		} catch (Exception e4) {
			e4.printStackTrace();
		}
	}

	public TaskDispatcher(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so the original object is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(th).
		throw (T) thrown;
	}
}
