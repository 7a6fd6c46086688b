package app.background;

/**
 * The look of one text sticker: its text, colours (with the colour-bar positions they were picked
 * at, to put the bars back), shadow, font, opacity and the box it was laid out in. Each sticker
 * keeps its own object, and the editors change it in place while the sticker is selected.
 */
public class ShadowSettings {
    public String text;
    public int textColor = 0xFFFFFFFF;
    public int textColorProgress = 1791;
    public int shadowColor = 0xFF000000;
    public int shadowColorProgress;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    // The shadow slider's value (the editors show it times 10).
    public float shadowOffset;
    public float alpha = 1.0f;
    public int textSize = 60;
    public int width;
    public int height;
    public int fontIndex;

    public ShadowSettings() {
    }
}
