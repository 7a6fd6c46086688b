/*
 * Shows a two-column grid of preset stickers passed in as a serialized list, loading each picture
 * with Glide and titling it with the record's tag. newInstance stores the list in the arguments,
 * and onAttach keeps the host context and casts it to StickerSelectListener. onCreateView then
 * reads the list back, computes a square cell size, prepares two dialogs and attaches the adapter
 * to the RecyclerView. Cell clicks go to PresetClickListener with the adapter and position.
 * showLoadingDialog styles and shows the prepared loading dialog, so it has to run after
 * onCreateView has created it.
 */
package com.velradex.backgroundchanger.eraser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.util.ArrayList;

import app.background.PresetClickListener;
import app.background.PresetRecord;

import androidx.core.graphics.drawable.DrawableCompat;
import listeners.FragmentClickListener;

public class DownloadStickerFragment extends Fragment {
    /**
     * Set in onAttach by casting the host; a host that does not implement StickerSelectListener
     * makes onAttach throw ClassCastException.
     */
    public StickerSelectListener listener;
    public Context context;
    /**
     * Filled from the arguments in onCreateView; the adapter's item count reads it directly, so it
     * must be set before the grid lays out.
     */
    public ArrayList<PresetRecord> stickers;
    public Dialog downloadDialog, loadingDialog;
    public StickerGridAdapter adapter;
    public int position;
    public static final int defaultPosition = 0;
    /**
     * One LayoutParams instance shared by every grid cell, sized in onCreateView to half the
     * screen width in both directions.
     */
    public RelativeLayout.LayoutParams itemLayoutParams;
    public boolean loaded;

    public DownloadStickerFragment() {
    }

    public interface StickerSelectListener {
        void onStickerSelected(PresetRecord presetRecord, String message);
    }


    /**
     * Stores the list under the "sticker_category" key, which onCreateView reads back; arguments
     * are kept by the framework when the fragment is recreated.
     */
    public static DownloadStickerFragment newInstance(ArrayList<PresetRecord> presetRecordList) {
        DownloadStickerFragment fragment = new DownloadStickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("sticker_category", presetRecordList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        listener = (StickerSelectListener) context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.download_layout, container, false);
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // Unchecked cast; the value was stored by newInstance as a Serializable ArrayList.
                stickers = (ArrayList<PresetRecord>) arguments.getSerializable("sticker_category");
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            // Cells are square: a 1080-pixel-wide screen gives 540 by 540, so two fit across the
            // two-column grid.
            int height = width;
            itemLayoutParams = new RelativeLayout.LayoutParams(width / 2, height / 2);

            // Both dialogs can be dismissed with back but not by tapping outside; the loading
            // dialog gets its content later in showLoadingDialog.
            downloadDialog = new Dialog(context, R.style.DialogSlideAnimationTopDown);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setCancelable(true);
            downloadDialog.setCanceledOnTouchOutside(false);

            loadingDialog = new Dialog(context, R.style.DialogSlideAnimationTopDown);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);

            adapter = new StickerGridAdapter();
            RecyclerView gridView = view.findViewById(R.id.gridview);
            gridView.setHasFixedSize(true);
            GridLayoutManagerWrapper layoutManager = new GridLayoutManagerWrapper(2);
            gridView.setLayoutManager(layoutManager);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public final class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {
        public final DownloadStickerFragment fragment = DownloadStickerFragment.this;


        public StickerGridAdapter() {

        }

        @Override
        public final int getItemCount() {
            // Throws if stickers was never set, so the grid depends on the arguments having been
            // read first.
            return stickers.size();
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @NonNull
        @Override
        public final StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.more_stickers_adapter, parent,
                    false);
            return new StickerViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public final void onBindViewHolder(@NonNull StickerViewHolder holder, final int position) {

            StickerViewHolder h = (StickerViewHolder) holder;
            RelativeLayout rl = h.container;
            try {


                // Gives the cell's container the shared half-width square size.
                rl.setLayoutParams(itemLayoutParams);

                // The record's number field is the image source handed to Glide.
                Glide.with(context).load(stickers.get(position).number).into(h.image);

                h.title.setText(stickers.get(position).tag);
                // A new handler is made on every bind with this adapter and the bound position, so
                // a recycled cell reports its latest position.
                h.container.setOnClickListener(new PresetClickListener(this, position, 0));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public final class StickerViewHolder extends RecyclerView.ViewHolder {

            public final ImageView image;
            public final TextView title;
            public final RelativeLayout container;


            public StickerViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.creation_imageView);
                title = itemView.findViewById(R.id.cat_title);
                container = itemView.findViewById(R.id.rl_griditem_creation);
            }
        }

    }

    public final void showLoadingDialog() {

        try {
            // Used to make the dialog 90 percent of screen width: 1080 pixels gives 972.
            int width = getResources().getDisplayMetrics().widthPixels;

            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                // API 30 and above hides the status bar through the insets controller of the
                // dialog's decor view; older versions set the fullscreen window flag instead.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowInsetsController insetsController = loadingDialog.getWindow().getDecorView().getWindowInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            LayoutInflater linf = LayoutInflater.from(context);
            // A fresh layout is inflated on every call and replaces the dialog's previous content.
            View inflatedLayout = linf.inflate(R.layout.load_video, null, false);
            loadingDialog.setContentView(inflatedLayout);

            // Copies the current window attributes so that only width and gravity change.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
            layoutParams.width = (int) (width * 0.9f);
            layoutParams.gravity = Gravity.CENTER;
            loadingDialog.getWindow().setAttributes(layoutParams);

            FrameLayout close = inflatedLayout.findViewById(R.id.close_dialog_frame_layout);
            ProgressBar progressBar = inflatedLayout.findViewById(R.id.loading_progress_bar);
            // Tints the spinner's indeterminate drawable blue.
            DrawableCompat.setTint(progressBar.getIndeterminateDrawable(),
                    getResources().getColor(R.color.blue));
            close.setOnClickListener(new FragmentClickListener(this, 1));
            // Prevents a second show call while the dialog is already on screen.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
