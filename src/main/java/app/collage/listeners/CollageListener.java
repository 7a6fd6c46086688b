package app.collage.listeners;

/**
 * Marks the collage fragment that CollageTouchListener and DoubleTapListener report to
 * (SuperFragment and its subclass ClassicFragment).
 */
public interface CollageListener {
}
