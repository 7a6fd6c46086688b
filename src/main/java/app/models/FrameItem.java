package app.models;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * One cell of a frame list. The frame screens show `source` as the thumbnail (a file path or URL,
 * a drawable id; an ad slot may hold its first native ad there too); `label` is the badge ("Download" for
 * a frame with no local copy, "New" for a fresh download, null for none).
 */
public class FrameItem {
    public Object source;
    public String label;
    // The native ad shown in an ad slot (set when the ad for that position loads).
    public NativeAd nativeAd;
    // "MENU" for a frame, "AD" for an ad slot (the seasonal lists).
    public String type;
    public String name;
    public boolean premium;
    // The saved-seasonal lists keep the files of each frame.
    public String foreground;
    public String background;
    public Object icon;
    public int width;
    public int height;
    public String folderName;

    public FrameItem() {
    }
}
