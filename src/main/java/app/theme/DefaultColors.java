package app.theme;

/**
 * Default colours of the striped loading drawable: the base, and the two stripe colours.
 */
public final class DefaultColors {
    public static final int baseColor = 0xFF1976D2;
    public static final int startColor = 0xFF1E88E5;
    public static final int endColor = 0xFF90CAF9;
}
