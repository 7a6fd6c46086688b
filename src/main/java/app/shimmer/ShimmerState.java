package app.shimmer;

/**
 * The look of the striped loading drawable (ShimmerDrawable), read from the StripedProcessButton
 * attributes by ShimmerAttrReader.
 */
public final class ShimmerState {
    public float gradientWidth;
    public float shimmerAlpha;
    public float gradientOffset;
    public int duration;
    public int baseColor;
    public int startColor;
    public int endColor;
    public float cornerRadius;
    public boolean reversed;
    public boolean shimmering;
    public boolean smoothGradient;
    public String text;
}
