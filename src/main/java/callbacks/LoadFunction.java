package callbacks;

import android.graphics.BitmapFactory;

import com.velradex.backgroundchanger.eraser.AllFramesFragment1;
import com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment;
import com.velradex.backgroundchanger.eraser.fragments.PreviousSeasonalFragment;

import java.io.File;
import java.util.Arrays;

import app.files.FileNameComparator;
import app.models.FrameItem;
import io.reactivex.rxjava3.functions.Function;

/**
 * Loaders of the other-version frame screens, run off the main thread, one per kind. The input
 * string is ignored and "" is returned; the result is left in the host's items.
 * Kind 12: PreviousSeasonalFragment lists the frames already downloaded for its season folder
 * (".Seasonal Frames/<folder>/.icons|.background|.foreground"), one item per icon, paired with the
 * background and foreground files at the same sorted index; the frame size is read from the
 * background file.
 * Kind 28: AllFramesFragment1 lists its bundled frames (frameIds; premium where positions holds
 * the index) and then the files of its folder.
 * Kind 0: PresentSeasonalFragment reads the cached seasonal.txt (parseConfig builds its items).
 * Kind 1: PresentSeasonalFragment downloads the frame at selectedPosition: background, icon and
 * foreground (looked up by the item's icon link) as PNG under the last URL segment into its three
 * folders, keeping the files in tempFile, cacheFile and backupFile; returns Boolean true when any
 * of the three failed, as SeasonalOnlineFramesActivity's download does.
 * Kind 2: InstagramFramesActivity downloads the frame at pendingPosition: its background and
 * foreground as PNG under the last URL segment into backgroundDir and foregroundDir; returns
 * Boolean true when either failed.
 */
public final class LoadFunction implements Function<Object, Object> {
    public final Object target;
    public final int kind;

    public LoadFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 12: {
                PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) target;
                try {
                    fragment.items.clear();
                    String folder = fragment.framesFolderPath + "/" + fragment.folderName;
                    File[] icons = listImages(new File(folder + "/.icons"));
                    File[] backgrounds = listImages(new File(folder + "/.background"));
                    File[] foregrounds = listImages(new File(folder + "/.foreground"));
                    for (int i = 0; i < icons.length && i < backgrounds.length && i < foregrounds.length; i++) {
                        FrameItem item = new FrameItem();
                        item.icon = icons[i].getAbsolutePath();
                        item.source = item.icon;
                        item.background = backgrounds[i].getAbsolutePath();
                        item.foreground = foregrounds[i].getAbsolutePath();
                        item.folderName = fragment.folderName;
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(item.background, bounds);
                        item.width = bounds.outWidth;
                        item.height = bounds.outHeight;
                        fragment.items.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
            case 28: {
                AllFramesFragment1 fragment = (AllFramesFragment1) target;
                try {
                    fragment.items.clear();
                    if (fragment.frameIds != null) {
                        for (int i = 0; i < fragment.frameIds.length; i++) {
                            FrameItem item = new FrameItem();
                            item.source = fragment.frameIds[i];
                            item.type = "MENU";
                            item.premium = fragment.positions.contains(i);
                            fragment.items.add(item);
                        }
                    }
                    if (fragment.folderPath != null) {
                        fragment.folder = new File(fragment.folderPath);
                        for (File file : listImages(fragment.folder)) {
                            FrameItem item = new FrameItem();
                            item.source = file.getAbsolutePath();
                            item.type = "MENU";
                            fragment.items.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
            case 2: {
                com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity activity = (com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity) target;
                boolean failed = false;
                String[] links = {activity.frameUrls[activity.pendingPosition], adapters.FrameData.instagramForegroundUrls[activity.pendingPosition]};
                File[] dirs = {activity.backgroundDir, activity.foregroundDir};
                for (int i = 0; i < 2; i++) {
                    try {
                        File file = new File(dirs[i], links[i].substring(links[i].lastIndexOf('/') + 1));
                        app.imaging.BitmapUtils.savePng(new java.net.URL(links[i]), file, activity::decodeSampled);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                return failed;
            }
            case 0: {
                PresentSeasonalFragment fragment = (PresentSeasonalFragment) target;
                try {
                    if (fragment.seasonalFile.exists()) {
                        org.json.JSONObject config = fragment.readJsonFile(fragment.seasonalFile);
                        if (config != null) {
                            fragment.parseConfig(config);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            }
            case 1: {
                PresentSeasonalFragment fragment = (PresentSeasonalFragment) target;
                boolean failed = false;
                for (int i = 0; i < 3; i++) {
                    try {
                        String iconLink = fragment.items.get(fragment.selectedPosition).source.toString();
                        java.net.URL url = new java.net.URL(i == 0 ? (String) fragment.iconToBackgroundMap.get(iconLink) : i == 1 ? iconLink : (String) fragment.iconToForegroundMap.get(iconLink));
                        String path = url.getPath();
                        String name = path.substring(path.lastIndexOf('/'));
                        File file;
                        if (i == 0) {
                            file = new File(fragment.backgroundPath, name);
                            fragment.tempFile = file;
                        } else if (i == 1) {
                            file = new File(fragment.iconsPath, name);
                            fragment.cacheFile = file;
                        } else {
                            file = new File(fragment.foregroundPath, name);
                            fragment.backupFile = file;
                        }
                        app.imaging.BitmapUtils.savePng(url, file, fragment::decodeSampledBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    }
                }
                return failed;
            }
            default:
                return "";
        }
    }

    // png and jpg files of a folder in name order; empty when the folder is missing.
    public static File[] listImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, FileNameComparator.INSTANCE);
        int count = 0;
        File[] images = new File[files.length];
        for (File file : files) {
            if (file.getName().endsWith("png") || file.getName().endsWith("jpg")) {
                images[count++] = file;
            }
        }
        return Arrays.copyOf(images, count);
    }
}
