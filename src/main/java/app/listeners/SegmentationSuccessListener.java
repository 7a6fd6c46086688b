package app.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.SegmentationCallback;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

import observers.Observer;

/**
 * App listener. With a SegmentationCallback target it receives the
 * segmentation of MainActivity's photo: the cut-out person becomes currentBitmap and is shown in
 * editView over the background. With a TrendingFragment target it is the login action of the
 * sign-in prompt.
 */
public final class SegmentationSuccessListener implements OnSuccessListener<MLImageSegmentation>, Observer {
    public final Object target;

    public SegmentationSuccessListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onSuccess(MLImageSegmentation segmentation) {
        MainActivity mainActivity = ((SegmentationCallback) target).mainActivity;
        try {
            Bitmap foreground = segmentation != null ? segmentation.getForeground() : null;
            if (foreground == null) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(mainActivity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                mainActivity.loadingFrame.setVisibility(View.GONE);
                return;
            }
            mainActivity.currentBitmap = foreground;
            // editView is built in code in onCreate; it joins the image container here, once.
            if (mainActivity.editView.getParent() == null) {
                mainActivity.imageContainer.addView(mainActivity.editView);
            } else if (mainActivity.editView.getParent() != mainActivity.imageContainer) {
                ((ViewGroup) mainActivity.editView.getParent()).removeView(mainActivity.editView);
                mainActivity.imageContainer.addView(mainActivity.editView);
            }
            mainActivity.editView.setImageBitmap(foreground);
            mainActivity.editView.setVisibility(View.VISIBLE);
            mainActivity.layoutCanvas();
            mainActivity.loadingFrame.setVisibility(View.GONE);
            // Tool icons stay hidden in upload mode, as onCreate set them.
            if (!mainActivity.userUpload) {
                mainActivity.eraseIcon.setVisibility(View.VISIBLE);
                mainActivity.filtersIcon.setVisibility(View.VISIBLE);
                mainActivity.effectsIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAction() {
        try {
            // The login button of the trending feed's sign-in prompt.
            ((Launcher) ((TrendingFragment) target).requireActivity()).onAuthRequired();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
