package com.velradex.backgroundchanger.eraser.crop_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.io.File;
import java.io.FileOutputStream;

import adapters.CropSession;
import app.background.MediaUtils;
import app.base.BaseActivity;
import app.imaging.BitmapUtils;
import app.listeners.ActionClickListener4;
import app.listeners.ClickDispatcher;
import app.listeners.AdContinueAction;
import app.listeners.NavigationClickListener;
import app.listeners.ToolbarActionClickListener;

/**
 * The crop screen (request 203). It reads the source Uri and the CropImageOptions from
 * CROP_IMAGE_EXTRA_BUNDLE, lets the user move and size the crop box and writes the cropped image:
 * - back over the source file when the filters screen asked (MediaUtils.isPremium set), which
 *   reloads savedImage.jpg, or else into the fixed file cropped_image.jpg in the app's files dir,
 *   the path the PIP screen keeps in sourceUriPath;
 * - then, when the photo picker opened it (the PIP route), the PIP editor is opened with that path
 *   after the ad; any other caller gets RESULT_OK with the path.
 */
public class CropImageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;
    public static final String CROPPED_FILE_NAME = "cropped_image.jpg";

    // Aspect presets for setAspectRatio(index): free, 1:1, 3:4, 4:3, 9:16, 16:9.
    public static final int[][] ASPECT_RATIOS = {{0, 0}, {1, 1}, {3, 4}, {4, 3}, {9, 16}, {16, 9}};

    public CropImageView cropImageView;
    public View progressView;
    public SwitchCompat fixAspectSwitch;
    public Uri sourceUri;
    public CropImageOptions options;
    public boolean isUserUpload;
    public UserData userData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        setContentView(R.layout.crop_image_activity);
        cropImageView = findViewById(R.id.crop_image_view);
        progressView = findViewById(R.id.crop_progress_view);
        fixAspectSwitch = findViewById(R.id.fix_aspect_switch);
        try {
            Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
            if (bundle != null) {
                bundle.setClassLoader(getClassLoader());
                sourceUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
                options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
                isUserUpload = bundle.getBoolean("user_upload", false);
                userData = bundle.getParcelable("user_data");
            }
            if (options == null) {
                options = new CropImageOptions();
            }
            cropImageView.setGuidelines(options.guidelines);
            cropImageView.aspectRatioX = options.aspectRatioX;
            cropImageView.aspectRatioY = options.aspectRatioY;
            cropImageView.fixAspectRatio = options.fixAspectRatio;
            fixAspectSwitch.setChecked(options.fixAspectRatio);
            fixAspectSwitch.setOnCheckedChangeListener(this);
            if (sourceUri != null) {
                cropImageView.setImageBitmap(BitmapUtils.decodeUri(this, sourceUri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.crop_done).setOnClickListener(new NavigationClickListener(this, 7));
        findViewById(R.id.crop_back).setOnClickListener(new ActionClickListener4(this, 7));
        findViewById(R.id.crop_flip).setOnClickListener(new ToolbarActionClickListener(this, 7));
        findViewById(R.id.fix_aspect_layout).setOnClickListener(new ClickDispatcher(this, 8));
        RecyclerView ratioList = findViewById(R.id.crop_ratio_list);
        ratioList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ratioList.setAdapter(new CropSession(this, options.fixAspectRatio && options.aspectRatioX == options.aspectRatioY ? 1 : 0));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        cropImageView.setFixedAspectRatio(isChecked);
    }

    // index into ASPECT_RATIOS; 0 frees the ratio.
    public void setAspectRatio(int index) {
        if (index <= 0 || index >= ASPECT_RATIOS.length) {
            fixAspectSwitch.setChecked(false);
            return;
        }
        cropImageView.setAspectRatio(ASPECT_RATIOS[index][0], ASPECT_RATIOS[index][1]);
        fixAspectSwitch.setChecked(true);
    }

    public void cropImage() {
        progressView.setVisibility(View.VISIBLE);
        runCrop();
    }

    // Crops, writes the file and goes on; the progress view shows until then.
    public void runCrop() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            progressView.setVisibility(View.GONE);
            Toast.makeText(this, "Image not loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        File out;
        if (MediaUtils.isPremium && sourceUri != null && "file".equals(sourceUri.getScheme())) {
            out = new File(sourceUri.getPath());
        } else {
            out = new File(getFilesDir(), CROPPED_FILE_NAME);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (Exception e) {
            e.printStackTrace();
            progressView.setVisibility(View.GONE);
            return;
        }
        progressView.setVisibility(View.GONE);
        String path = out.getAbsolutePath();
        // The photo picker opens the crop only on the PIP route; the editor follows the ad.
        if (getCallingActivity() != null
                && getCallingActivity().getClassName().endsWith(".PhotoSelectionActivity")) {
            BackgroundChangerApplication.instance.adsManager.showAd(new AdContinueAction(1, path, this), 1);
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(out));
        data.putExtra("path", path);
        setResult(RESULT_OK, data);
        finish();
    }
}
