/*
 * Downloads one background image for the activity's current category, saves it as a PNG in that
 * category's folder, then refreshes the background picker. doInBackground takes the URL at index
 * from the category's defaults list, decodes it, writes the file and stores its path in
 * activity.selectedBgId, returning the Bitmap or null. onPostExecute takes that result: when it is
 * non-null it shows the bitmap in backgroundView, rebuilds the category's adapter and scrolls the
 * list near position, and when it is null it shows a "No Internet" toast. Both methods read and
 * write fields of the shared MainActivity directly, including currentCategory, loadTask and
 * bgAdapter.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import tasks.TaskRunner;
import app.background.BackgroundAssets;
import app.background.MediaScanner;

/**
 * Typed as a BackgroundTask of Bitmap, but both overrides pass the result as Object, so
 * onPostExecute casts it back to Bitmap.
 */
public final class ImageDownloadTask extends TaskRunner.BackgroundTask<Bitmap> {
    public final MainActivity activity;
    /**
     * Index into the current category's defaults list; it picks which URL doInBackground
     * downloads.
     */
    public final int index;
    /**
     * Plays no part in the download; onPostExecute only uses it to scroll the rebuilt list to
     * position - 1.
     */
    public final int position;

    public ImageDownloadTask(MainActivity activity, int index, int position) {
        this.activity = activity;
        this.index = index;
        this.position = position;
    }

    @Override
    public final Object doInBackground() {
        // Declared outside the try so the finally block can close both streams, and the method
        // returns whatever bitmap was decoded, or null when a failure comes before decoding.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL imageUrl = null;
            File file = null;

            // Get image URL and folder path based on category
            switch (activity.currentCategory) {
                // Categories 2 to 17 each pair a URL from their defaults list with their folder.
                // For any other value imageUrl stays null, no connection is opened, and null
                // reaches onPostExecute as the "No Internet" toast. An index outside the list
                // throws, and the outer catch also turns that into a null result.
                case 17:
                    imageUrl = new URL(activity.wallDefaults.get(index));
                    file = activity.wallFolder;
                    break;
                case 16:
                    imageUrl = new URL(activity.neonDefaults.get(index));
                    file = activity.neonFolder;
                    break;
                case 15:
                    imageUrl = new URL(activity.galaxyDefaults.get(index));
                    file = activity.galaxyFolder;
                    break;
                case 14:
                    imageUrl = new URL(activity.flowerDefaults.get(index));
                    file = activity.flowerFolder;
                    break;
                case 13:
                    imageUrl = new URL(activity.christmasDefaults.get(index));
                    file = activity.christmasFolder;
                    break;
                case 12:
                    imageUrl = new URL(activity.birthdayDefaults.get(index));
                    file = activity.birthdayFolder;
                    break;
                case 11:
                    imageUrl = new URL(activity.motoDefaults.get(index));
                    file = activity.motoFolder;
                    break;
                case 10:
                    imageUrl = new URL(activity.loveDefaults.get(index));
                    file = activity.loveFolder;
                    break;
                case 9:
                    imageUrl = new URL(activity.holiDefaults.get(index));
                    file = activity.holiFolder;
                    break;
                case 8:
                    imageUrl = new URL(activity.glitterDefaults.get(index));
                    file = activity.glitterFolder;
                    break;
                case 7:
                    imageUrl = new URL(activity.buildingDefaults.get(index));
                    file = activity.buildingFolder;
                    break;
                case 6:
                    imageUrl = new URL(activity.abstractDefaults.get(index));
                    file = activity.abstractFolder;
                    break;
                case 5:
                    imageUrl = new URL(activity.zooDefaults.get(index));
                    file = activity.zooFolder;
                    break;
                case 4:
                    imageUrl = new URL(activity.wonderDefaults.get(index));
                    file = activity.wonderFolder;
                    break;
                case 3:
                    imageUrl = new URL(activity.springDefaults.get(index));
                    file = activity.springFolder;
                    break;
                case 2:
                    imageUrl = new URL(activity.natureDefaults.get(index));
                    file = activity.natureFolder;
                    break;
            }

            // Open connection and download image
            HttpURLConnection connection = imageUrl != null
                    ? (HttpURLConnection) imageUrl.openConnection() : null;

            if (connection != null) {
                connection.setDoInput(true);
                // A network failure here throws, so the outer catch leaves bitmap null.
                connection.connect();

                inputStream = connection.getInputStream();

                // Decode and save only while the counter is below 4
                if (activity.loadTask.runningCount.get() < 4) {
                    // With runningCount at 4 or more nothing is decoded or saved, and the task
                    // returns null even though the connection succeeded.
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                        // The failed full decode may have used up part of the stream, so it is
                        // closed and a second connection fetches the image again from the start.
                        // The sampled decode starts at exponent 1, meaning inSampleSize 2, which
                        // halves the width and height.
                        inputStream.close();
                        inputStream = imageUrl.openConnection().getInputStream();
                        bitmap = decodeSampledBitmap(inputStream, 1);
                        e.printStackTrace();
                    }

                    // getPath gives only the URL path, with no query string. The substring from
                    // the last '/' keeps that slash: for /img/sky.png the child is "/sky.png",
                    // which File(parent, child) resolves to sky.png inside the category folder.
                    // Downloads with the same file name therefore overwrite each other.
                    String fileName = imageUrl.getPath();
                    File imageFile = fileName != null && bitmap != null
                            ? new File(file, fileName.substring(fileName.lastIndexOf('/')))
                            : null;

                    if (imageFile != null) {
                        // selectedBgId is set before the file is written, so it holds this path
                        // even if the write below then fails.
                        activity.selectedBgId = imageFile.getAbsolutePath();
                    }

                    if (imageFile != null) {
                        fos = new FileOutputStream(imageFile);
                    }

                    if (bitmap != null && fos != null) {
                        // PNG is lossless, so the quality value 100 does not change the output.
                        // The file is written only when decoding produced a bitmap; otherwise no
                        // file is created.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }

                    // Closed here so the PNG is complete before MediaScanner receives the path.
                    // The finally block closes it again; on an already closed FileOutputStream
                    // that has no effect, and it only matters when an exception skipped this step.
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }

                    if (imageFile != null) {
                        // Hands the saved file's absolute path and the application context to
                        // MediaScanner; the instance is not kept.
                        new MediaScanner(activity.getApplicationContext(), imageFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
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
        // If an exception comes after a successful decode, such as a failed file write, the
        // decoded bitmap is still returned and shown.
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object result) {
        // A null here covers every failure path of doInBackground: no URL, the counter check, a
        // network error or a failed decode.
        Bitmap bitmap = (Bitmap) result;
        try {
            // The loading frame is hidden and activity.loadTask cleared for both outcomes, before
            // the bitmap is checked.
            activity.loadingFrame.setVisibility(View.GONE);
            activity.loadTask = null;

            if (bitmap != null) {
                try {
                    activity.backgroundView.setImageBitmap(bitmap);
                    // This flag is set on the adapter that is current at this point; the switch
                    // below then replaces activity.bgAdapter with a new instance.
                    activity.bgAdapter.showPickerTiles = false;
                    activity.getApplicationContext();
                    activity.bgLayoutManager = new GridLayoutManagerWrapper(5);
                    activity.bgRecyclerView.setLayoutManager(activity.bgLayoutManager);

                    try {
                        // Every case runs the same steps for its category: it sets the folder path
                        // and display name, reloads the files and defaults lists, then builds a
                        // BackgroundAdapter from the category's thumbnails, those two lists and
                        // the "download_latest" tag. The reloads come first so the adapter is
                        // built from the refreshed lists. Categories outside 2 to 17 match no case
                        // and keep the current adapter.
                        switch (activity.currentCategory) {
                            case 17:
                                activity.bgFolderPath = activity.wallPath;
                                activity.bgCategoryName = "Wall";
                                activity.loadWallFiles();
                                activity.loadWallDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.wallIcons, activity.wallFiles, activity.wallDefaults, "download_latest");
                                break;
                            case 16:
                                activity.bgFolderPath = activity.neonPath;
                                activity.bgCategoryName = "Neon";
                                activity.loadNeonFiles();
                                activity.loadNeonDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.neonIcons, activity.neonFiles, activity.neonDefaults, "download_latest");
                                break;
                            case 15:
                                activity.bgFolderPath = activity.galaxyPath;
                                activity.bgCategoryName = "Galaxy";
                                activity.loadGalaxyFiles();
                                activity.loadGalaxyDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.galaxyIcons, activity.galaxyFiles, activity.galaxyDefaults, "download_latest");
                                break;
                            case 14:
                                activity.bgFolderPath = activity.flowerPath;
                                activity.bgCategoryName = "Flower";
                                activity.loadFlowerFiles();
                                activity.loadFlowerDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.flowersIcons, activity.flowerFiles, activity.flowerDefaults, "download_latest");
                                break;
                            case 13:
                                activity.bgFolderPath = activity.christmasPath;
                                activity.bgCategoryName = "Christmas";
                                activity.loadChristmasFiles();
                                activity.loadChristmasDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.christmasThumbnails, activity.christmasFiles, activity.christmasDefaults, "download_latest");
                                break;
                            case 12:
                                activity.bgFolderPath = activity.birthdayPath;
                                activity.bgCategoryName = "Birthday";
                                activity.loadBirthdayFiles();
                                activity.loadBirthdayDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.birthdayThumbnails, activity.birthdayFiles, activity.birthdayDefaults, "download_latest");
                                break;
                            case 11:
                                activity.bgFolderPath = activity.motoPath;
                                activity.bgCategoryName = "Moto";
                                activity.loadMotoFiles();
                                activity.loadMotoDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.motoIcons, activity.motoFiles, activity.motoDefaults, "download_latest");
                                break;
                            case 10:
                                activity.bgFolderPath = activity.lovePath;
                                activity.bgCategoryName = "Love";
                                activity.loadLoveFiles();
                                activity.loadLoveDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.loveThumbnails, activity.loveFiles, activity.loveDefaults, "download_latest");
                                break;
                            case 9:
                                activity.bgFolderPath = activity.holiPath;
                                activity.bgCategoryName = "Holi";
                                activity.loadHoliFiles();
                                activity.loadHoliDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.holiIcons, activity.holiFiles, activity.holiDefaults, "download_latest");
                                break;
                            case 8:
                                activity.bgFolderPath = activity.glitterPath;
                                activity.bgCategoryName = "Glitter";
                                activity.loadGlitterFiles();
                                activity.loadGlitterDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.glitterIcons, activity.glitterFiles, activity.glitterDefaults, "download_latest");
                                break;
                            case 7:
                                activity.bgFolderPath = activity.buildingPath;
                                activity.bgCategoryName = "Building";
                                activity.loadBuildingFiles();
                                activity.loadBuildingDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.buildingsIcons, activity.buildingFiles, activity.buildingDefaults, "download_latest");
                                break;
                            case 6:
                                activity.bgFolderPath = activity.abstractPath;
                                activity.bgCategoryName = "Abstract";
                                activity.loadAbstractFiles();
                                activity.loadAbstractDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.abstractIcons, activity.abstractFiles, activity.abstractDefaults, "download_latest");
                                break;
                            case 5:
                                activity.bgFolderPath = activity.zooPath;
                                activity.bgCategoryName = "Zoo";
                                activity.loadZooFiles();
                                activity.loadZooDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.zooIcons, activity.zooFiles, activity.zooDefaults, "download_latest");
                                break;
                            case 4:
                                activity.bgFolderPath = activity.wonderPath;
                                activity.bgCategoryName = "Wonder";
                                activity.loadWonderFiles();
                                activity.loadWonderDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.wondersIcons, activity.wonderFiles, activity.wonderDefaults, "download_latest");
                                break;
                            case 3:
                                activity.bgFolderPath = activity.springPath;
                                activity.bgCategoryName = "Spring";
                                activity.loadSpringFiles();
                                activity.loadSpringDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.springIcons, activity.springFiles, activity.springDefaults, "download_latest");
                                break;
                            case 2:
                                activity.bgFolderPath = activity.naturePath;
                                activity.bgCategoryName = "Nature";
                                activity.loadNatureFiles();
                                activity.loadNatureDefaults();
                                activity.bgAdapter = activity.new BackgroundAdapter(
                                        BackgroundAssets.natureIcons, activity.natureFiles, activity.natureDefaults, "download_latest");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs even if the switch threw, because that exception has its own
                    // catch; the list then gets whichever adapter activity.bgAdapter holds at that
                    // moment.
                    activity.bgRecyclerView.setAdapter(activity.bgAdapter);
                    // Worked example: position 1 scrolls to item 0 and position 5 to item 4.
                    activity.bgRecyclerView.scrollToPosition(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shown for every null result, whatever caused it, including the counter check and
                // an unknown category.
                Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Decodes with inSampleSize = 2^sampleSize, retrying with a larger power on OutOfMemoryError
    public static Bitmap decodeSampledBitmap(InputStream inputStream, int sampleSize) {
        Bitmap bitmap = null;
        // A stream without mark support is wrapped in a BufferedInputStream so the catch block can
        // rewind it. The recursive call receives the wrapper, which does support mark, so it is
        // not wrapped a second time.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        // The mark limit Integer.MAX_VALUE keeps the whole stream rewindable, so everything read
        // since the mark stays buffered in memory until reset.
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Worked example: exponent 1 gives 2, exponent 2 gives 4 and exponent 3 gives 8. Each
            // step down the chain halves both decoded dimensions again and quarters the pixel
            // count.
            options.inSampleSize = (int) Math.pow(2.0, sampleSize);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            // Each OutOfMemoryError rewinds the stream to its start and retries with the
            // exponent raised by one.
            try {
                in.reset();
                // Re-marks at the rewound start, so a further OutOfMemoryError can rewind again
                // and go one level deeper.
                bitmap = decodeSampledBitmap(in, sampleSize + 1);
            } catch (IOException ioe) {
                // If the rewind fails, no retry happens and the method returns null.
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception also yields null. The recursion ends at the first attempt that
            // decodes or fails with something other than OutOfMemoryError.
            e.printStackTrace();
        }
        return bitmap;
    }
}
