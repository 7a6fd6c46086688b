package util;

/**
 * Holder that R8 gave this name: the display density cached by BackgroundLayout, 0 until first
 * read.
 */
public final class ResponseCallback {
    public static float density;
}
