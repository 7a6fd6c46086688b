/*
 * Full-screen dialog that shows either one image or a swipeable pager of saved images. If uri is
 * set before the view is created, onCreateView shows that image in a SubsamplingScaleImageView.
 * Otherwise LoadMediaTask queries MediaStore in the background for images in two album buckets,
 * and onPostExecute builds one ImageShowFullImageView page per result and opens the pager at the
 * static startPosition. The query uses the Activity kept by onAttach and fills mediaList, so pages
 * exist only once the task has finished. The close button is handled by ActionClickListener.
 */
package com.velradex.backgroundchanger.eraser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velradex.backgroundchanger.eraser.media.Media;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Collections;

import app.background.ActionClickListener;

@SuppressWarnings("deprecation")
public class ImageFullscreenFragment extends DialogFragment {

    /**
     * Static, so a value set for one dialog carries over to later ones; it selects the first page
     * shown after loading.
     */
    public static int startPosition = 0;
    public ViewPager viewPager;
    public MediaPagerAdapter pagerAdapter;

    public ProgressBar progressBar;
    public Activity activity;
    /**
     * Must be set before the view is created to take the single-image path; otherwise the pager is
     * loaded.
     */
    public Uri uri = null;
    /**
     * Cleared and refilled by each background load, then read on the main thread in onPostExecute.
     */
    public final ArrayList<Media> mediaList = new ArrayList<>();



    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_expand_image, container, false);

        SubsamplingScaleImageView imageSingle = view.findViewById(R.id.preview_image_dialog);
        viewPager = view.findViewById(R.id.images_viewpager);
        progressBar = view.findViewById(R.id.progressBar);

        pagerAdapter = new MediaPagerAdapter(getChildFragmentManager());

        view.findViewById(R.id.bt_close).setOnClickListener(new ActionClickListener(this, 0));

        if (uri != null) {
            progressBar.setVisibility(View.GONE);
            imageSingle.setVisibility(View.VISIBLE);
            if (uri == null) {
                throw new NullPointerException("Uri must not be null");
            }
            ImageSource imgSource = ImageSource.uri(uri);
            imageSingle.setImage(imgSource);

        } else {
            // Runs the query off the main thread, with the progress bar visible until results are
            // bound.
            new LoadMediaTask().execute();
        }

        return view;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // activity stays null for a non-Activity context, and the background query needs it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title area before the dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public static final class MediaPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are appended together in onPostExecute, so their sizes stay equal.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public MediaPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns null past the end of the list instead of throwing.
            return fragments.size() > position ? fragments.get(position) : null;
        }

        @Override
        public final int getCount() {
            return this.titles.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        /**
         * Empty override, so calling it does not refresh pages; pages are added before setAdapter
         * instead.
         */
        @Override
        public final void notifyDataSetChanged() {
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class LoadMediaTask extends AsyncTask<String, Void, String> {
        public final ImageFullscreenFragment fragment = ImageFullscreenFragment.this;

        public LoadMediaTask() {
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final String doInBackground(String... strings) {

            // Matches images whose album name equals either of the two bucket names.
            String selection = MediaColumns.BUCKET_DISPLAY_NAME + "=? OR " + MediaColumns.BUCKET_DISPLAY_NAME + "=? ";
            String[] selectionArgs = {"Background Changer of Photos NL", "Background Changer of Photos"};
            // Rows come newest first by date taken.
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{BaseColumns._ID, MediaColumns.DISPLAY_NAME},
                    selection,
                    selectionArgs,
                    sortOrder
            );

            if (cursor != null) {
                mediaList.clear();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // This is the display name, not a file path; the extension test below is
                    // case-sensitive, so ".JPG" is skipped.
                    String path = cursor.getString(cursor.getColumnIndex(MediaColumns.DISPLAY_NAME));
                    boolean isImage = (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"));
                    if (isImage) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                        // Builds a content URI from the row id, e.g. id 42 appends "/42" to the
                        // external images URI; ImageShowFullImageView parses this string back.
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        Media item = new Media();
                        item.path = contentUri.toString();
                        item.name = path;
                        // timestamp holds the row id, not a date.
                        item.timestamp = id;
                        mediaList.add(item);
                    }
                }
                cursor.close();
            }
            // On Android 10 and above the descending list is reversed, so pages there run oldest
            // first.
            if (mediaList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Collections.reverse(mediaList);
            }

            return null;
        }

        @Override
        public final void onPostExecute(String o) {
            super.onPostExecute(o);

            progressBar.setVisibility(View.GONE);

            // One page per media item, each receiving its Media as the "media_object" parcelable.
            for (int i = 0; i < mediaList.size(); i++) {
                Fragment fragment = new ImageShowFullImageView();
                String title = "page" + i;
                pagerAdapter.fragments.add(fragment);
                pagerAdapter.titles.add(title);
                Bundle bundle = new Bundle();
                bundle.putParcelable("media_object", mediaList.get(i));
                fragment.setArguments(bundle);
            }
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current one alive.
            viewPager.setOffscreenPageLimit(1);
            viewPager.addOnPageChangeListener(new ImageFullscreenPageListener(this));
            viewPager.setCurrentItem(startPosition, false);
            // getItem gives null when startPosition is past the last page, e.g. with no saved
            // images, and the reset below is then skipped.
            ImageShowFullImageView view = (ImageShowFullImageView) pagerAdapter.getItem(startPosition);
            if (view != null) {
                // imageView is still null if that page's onCreateView has not run yet.
                TouchImageView imageView = view.imageView;
                try {
                    // return the start page to its unzoomed state
                    if (imageView != null && imageView.currentZoom != 1.0f) {
                        imageView.currentZoom = 1.0f;
                        imageView.refreshImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }
}
