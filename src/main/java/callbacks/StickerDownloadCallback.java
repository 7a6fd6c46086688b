package callbacks;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velradex.backgroundchanger.eraser.activities.StickersActivity;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Watches the download of the chosen sticker pack (StickersActivity.onStickerSelected(PresetRecord,
 * String)). The progress dialog shows meanwhile; afterwards the pack leaves the DOWNLOAD list and
 * the pager is built again, so the category's tab lists the new files.
 */
public final class StickerDownloadCallback extends DisposableObserver<Object> {

    public final StickersActivity activity;

    public StickerDownloadCallback(StickersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        try {
            if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The path of the last file written.
    @Override
    public final void onNext(Object path) {
    }

    @Override
    public final void onComplete() {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.packs.remove(activity.selectedPack);
            activity.fragmentsByPosition.clear();
            // The new pages are looked up by their position's tag first: the old pages leave the
            // fragment manager, or each new tab would show the old page at its position.
            activity.viewPager.setAdapter(null);
            FragmentTransaction removal = activity.getSupportFragmentManager().beginTransaction();
            for (Fragment page : activity.pagerAdapter.fragments) {
                removal.remove(page);
            }
            removal.commitNowAllowingStateLoss();
            // The earlier build's flags would skip the tabs it added.
            activity.birthdayAdded = activity.characterAdded = activity.expressionAdded = false;
            activity.flowerAdded = activity.loveAdded = activity.smileyAdded = false;
            StickersActivity.setupPager(activity, activity.viewPager);
            activity.tabLayout.setupWithViewPager(activity.viewPager);
            Toast.makeText(activity.getApplicationContext(), "Stickers downloaded", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // No file could be written (the download returns no path).
    @Override
    public final void onError(Throwable t) {
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), "Something went wrong, check your internet connection",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
