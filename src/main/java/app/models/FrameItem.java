package app.models;

/**
 * One cell of a frame list. The frame screens show `source` as the thumbnail (a file path or URL,
 * a drawable id) or, in an ad slot, hold the native ad there; `label` is the badge ("Download" for
 * a frame with no local copy, "New" for a fresh download, null for none).
 */
public class FrameItem {
    public Object source;
    public String label;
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
