package app.shimmer;

import com.velradex.backgroundchanger.eraser.R;

/**
 * The StripedProcessButton attributes, in the order whose positions ShimmerAttrReader reads
 * (the same order as R.styleable.StripedProcessButton).
 */
public final class ShimmerStyleable {
    public static final int[] attrs = R.styleable.StripedProcessButton;
}
