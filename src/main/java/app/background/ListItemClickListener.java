package app.background;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import adapters.BackgroundAdapter;
import com.velradex.backgroundchanger.eraser.BirthdayStickerFragment;

import java.util.ArrayList;

/**
 * Handles clicks for two list types. kind decides how target is cast, so kind and target must
 * match: 0 needs a StickerAdapter, anything else a BackgroundAdapter.
 */
public final class ListItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int position = this.position;

        // kind 0 is a birthday sticker item, anything else a background item
        switch (kind) {
            case 0: {
                BirthdayStickerFragment.StickerAdapter adapter = (BirthdayStickerFragment.StickerAdapter) this.target;
                adapter.getClass();
                // Selection is delivered 300 ms later on the main looper, not inside the click
                // itself.
                new Handler(Looper.getMainLooper()).postDelayed(new BirthdayTabLogger(adapter, position), 300L);
                break;
            }
            default: {
                BackgroundAdapter backgroundAdapter = (BackgroundAdapter) this.target;
                Integer[] resIds = backgroundAdapter.resIds;
                try {
                    int length = resIds.length;
                    ArrayList<String> downloadedPaths = backgroundAdapter.downloadedPaths;

                    // True for any position inside resIds plus downloadedPaths. Only the last item
                    // goes on to the checks below.
                    if ((position < length) || (position < downloadedPaths.size() + resIds.length)) {
                        if (position == downloadedPaths.size() + resIds.length - 1) {
                            if (backgroundAdapter.category.equals("download_latest")) {
                                // Category is cleared before the redraw, so a second click on the
                                // last item does not redraw it again.
                                backgroundAdapter.category = "";
                                backgroundAdapter.notifyItemChanged(downloadedPaths.size() + resIds.length - 1);
                            }
                        }
                    }

                    BackgroundAdapter.OnItemSelectListener onItemSelectListener = backgroundAdapter.listener;
                    if (onItemSelectListener != null) {
                        // Runs whether or not the item was redrawn. It passes the count of
                        // downloaded paths so the receiver can place position.
                        onItemSelectListener.onItemSelected(position, downloadedPaths.size());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public ListItemClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }
}
