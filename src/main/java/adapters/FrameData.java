/*
 * Holds fixed data for a set of 20 downloadable frames as parallel arrays. Entry i of the name,
 * background, foreground and thumbnail arrays all describe the same frame, which is numbered i + 1
 * in its name and in each file name. Nothing here is computed and callers index the arrays
 * directly, so all four must keep the same length and order.
 */
package adapters;

/**
 * The Instagram frames of InstagramFramesActivity: names, background and foreground image links
 * and thumbnails, served like the category frames (https://cdn.example/frames/instagram/...);
 * frameIds are the bundled ones shown before them (none here).
 */
public final class FrameData {
    /**
     * Empty, so code that skips frameIds.length bundled entries before the downloadable ones
     * subtracts zero: frame index 3 lands on entry 3 of the other arrays.
     */
    public static final Integer[] frameIds = {};

    /**
     * Display names in frame order, so entry 0 is frame 1. Adding a frame means appending to all
     * four arrays at the same index.
     */
    public static final String[] instagramFrameNames = {
            "Instagram 1",
            "Instagram 2",
            "Instagram 3",
            "Instagram 4",
            "Instagram 5",
            "Instagram 6",
            "Instagram 7",
            "Instagram 8",
            "Instagram 9",
            "Instagram 10",
            "Instagram 11",
            "Instagram 12",
            "Instagram 13",
            "Instagram 14",
            "Instagram 15",
            "Instagram 16",
            "Instagram 17",
            "Instagram 18",
            "Instagram 19",
            "Instagram 20"
    };

    /**
     * Background images, one JPEG per frame; each file name carries the frame number followed by
     * bg and matches the name at the same index.
     */
    public static final String[] instagramFrameUrls = {
            "https://cdn.example/frames/instagram/instagram1bg.jpg",
            "https://cdn.example/frames/instagram/instagram2bg.jpg",
            "https://cdn.example/frames/instagram/instagram3bg.jpg",
            "https://cdn.example/frames/instagram/instagram4bg.jpg",
            "https://cdn.example/frames/instagram/instagram5bg.jpg",
            "https://cdn.example/frames/instagram/instagram6bg.jpg",
            "https://cdn.example/frames/instagram/instagram7bg.jpg",
            "https://cdn.example/frames/instagram/instagram8bg.jpg",
            "https://cdn.example/frames/instagram/instagram9bg.jpg",
            "https://cdn.example/frames/instagram/instagram10bg.jpg",
            "https://cdn.example/frames/instagram/instagram11bg.jpg",
            "https://cdn.example/frames/instagram/instagram12bg.jpg",
            "https://cdn.example/frames/instagram/instagram13bg.jpg",
            "https://cdn.example/frames/instagram/instagram14bg.jpg",
            "https://cdn.example/frames/instagram/instagram15bg.jpg",
            "https://cdn.example/frames/instagram/instagram16bg.jpg",
            "https://cdn.example/frames/instagram/instagram17bg.jpg",
            "https://cdn.example/frames/instagram/instagram18bg.jpg",
            "https://cdn.example/frames/instagram/instagram19bg.jpg",
            "https://cdn.example/frames/instagram/instagram20bg.jpg"
    };

    /**
     * Foreground layers, one per frame. These are PNG, a format that can hold transparency, while
     * the backgrounds and thumbnails are JPEG. Each file name ends in fg after the frame number.
     */
    public static final String[] instagramForegroundUrls = {
            "https://cdn.example/frames/instagram/instagram1fg.png",
            "https://cdn.example/frames/instagram/instagram2fg.png",
            "https://cdn.example/frames/instagram/instagram3fg.png",
            "https://cdn.example/frames/instagram/instagram4fg.png",
            "https://cdn.example/frames/instagram/instagram5fg.png",
            "https://cdn.example/frames/instagram/instagram6fg.png",
            "https://cdn.example/frames/instagram/instagram7fg.png",
            "https://cdn.example/frames/instagram/instagram8fg.png",
            "https://cdn.example/frames/instagram/instagram9fg.png",
            "https://cdn.example/frames/instagram/instagram10fg.png",
            "https://cdn.example/frames/instagram/instagram11fg.png",
            "https://cdn.example/frames/instagram/instagram12fg.png",
            "https://cdn.example/frames/instagram/instagram13fg.png",
            "https://cdn.example/frames/instagram/instagram14fg.png",
            "https://cdn.example/frames/instagram/instagram15fg.png",
            "https://cdn.example/frames/instagram/instagram16fg.png",
            "https://cdn.example/frames/instagram/instagram17fg.png",
            "https://cdn.example/frames/instagram/instagram18fg.png",
            "https://cdn.example/frames/instagram/instagram19fg.png",
            "https://cdn.example/frames/instagram/instagram20fg.png"
    };

    /**
     * Small preview images for the grid, one per frame, with file names ending in icon. The index
     * matches the other arrays, so entry 19 is the thumbnail of frame 20.
     */
    public static final String[] instagramFrameThumbs = {
            "https://cdn.example/frames/instagram/instagram1icon.jpg",
            "https://cdn.example/frames/instagram/instagram2icon.jpg",
            "https://cdn.example/frames/instagram/instagram3icon.jpg",
            "https://cdn.example/frames/instagram/instagram4icon.jpg",
            "https://cdn.example/frames/instagram/instagram5icon.jpg",
            "https://cdn.example/frames/instagram/instagram6icon.jpg",
            "https://cdn.example/frames/instagram/instagram7icon.jpg",
            "https://cdn.example/frames/instagram/instagram8icon.jpg",
            "https://cdn.example/frames/instagram/instagram9icon.jpg",
            "https://cdn.example/frames/instagram/instagram10icon.jpg",
            "https://cdn.example/frames/instagram/instagram11icon.jpg",
            "https://cdn.example/frames/instagram/instagram12icon.jpg",
            "https://cdn.example/frames/instagram/instagram13icon.jpg",
            "https://cdn.example/frames/instagram/instagram14icon.jpg",
            "https://cdn.example/frames/instagram/instagram15icon.jpg",
            "https://cdn.example/frames/instagram/instagram16icon.jpg",
            "https://cdn.example/frames/instagram/instagram17icon.jpg",
            "https://cdn.example/frames/instagram/instagram18icon.jpg",
            "https://cdn.example/frames/instagram/instagram19icon.jpg",
            "https://cdn.example/frames/instagram/instagram20icon.jpg"
    };

    /**
     * The private constructor means the class cannot be instantiated from outside; it only carries
     * static arrays.
     */
    private FrameData() {
    }
}
