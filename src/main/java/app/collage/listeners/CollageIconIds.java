/*
 * Holds one array of drawable resource ids per collage layout group, so callers can pick an icon
 * by group and position. Every array is built once when the class loads, and each is indexed from
 * zero. The single and two groups hold 15 entries each, indexes 0 to 14. The three to eight groups
 * hold 18 entries each, indexes 0 to 17. Because the arrays hold boxed Integer values, each
 * element is an object reference rather than a primitive int.
 */
package app.collage.listeners;

import com.velradex.backgroundchanger.eraser.R;

public final class CollageIconIds {

    /**
     * 15 icons for the single group; for example, index 0 gives single_frame_collage_icon_1 and
     * index 14 gives single_frame_collage_icon_15.
     */
    public static final Integer[] singleFrameIcons= new Integer[]{R.drawable.single_frame_collage_icon_1, R.drawable.single_frame_collage_icon_2, R.drawable.single_frame_collage_icon_3, R.drawable.single_frame_collage_icon_4, R.drawable.single_frame_collage_icon_5, R.drawable.single_frame_collage_icon_6, R.drawable.single_frame_collage_icon_7, R.drawable.single_frame_collage_icon_8, R.drawable.single_frame_collage_icon_9, R.drawable.single_frame_collage_icon_10, R.drawable.single_frame_collage_icon_11, R.drawable.single_frame_collage_icon_12, R.drawable.single_frame_collage_icon_13, R.drawable.single_frame_collage_icon_14, R.drawable.single_frame_collage_icon_15};
    /**
     * 15 icons for the two group; any index above 14 throws ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] twoFramesIcons= new Integer[]{R.drawable.two_frames_collage_icon_1, R.drawable.two_frames_collage_icon_2, R.drawable.two_frames_collage_icon_3, R.drawable.two_frames_collage_icon_4, R.drawable.two_frames_collage_icon_5, R.drawable.two_frames_collage_icon_6, R.drawable.two_frames_collage_icon_7, R.drawable.two_frames_collage_icon_8, R.drawable.two_frames_collage_icon_9, R.drawable.two_frames_collage_icon_10, R.drawable.two_frames_collage_icon_11, R.drawable.two_frames_collage_icon_12, R.drawable.two_frames_collage_icon_13, R.drawable.two_frames_collage_icon_14, R.drawable.two_frames_collage_icon_15};
    /**
     * 18 icons for the three group, valid indexes 0 to 17.
     */
    public static final Integer[] threeFramesIcons= new Integer[]{R.drawable.three_frames_collage_icon_1, R.drawable.three_frames_collage_icon_2, R.drawable.three_frames_collage_icon_4, R.drawable.three_frames_collage_icon_3, R.drawable.three_frames_collage_icon_5, R.drawable.three_frames_collage_icon_6, R.drawable.three_frames_collage_icon_7, R.drawable.three_frames_collage_icon_8, R.drawable.three_frames_collage_icon_9, R.drawable.three_frames_collage_icon_10, R.drawable.three_frames_collage_icon_11, R.drawable.three_frames_collage_icon_12, R.drawable.three_frames_collage_icon_13, R.drawable.three_frames_collage_icon_14, R.drawable.three_frames_collage_icon_15, R.drawable.three_frames_collage_icon_16, R.drawable.three_frames_collage_icon_17, R.drawable.three_frames_collage_icon_18};
    /**
     * 18 icons for the four group, valid indexes 0 to 17; index 17 gives
     * four_frames_collage_icon_18.
     */
    public static final Integer[] fourFramesIcons= new Integer[]{R.drawable.four_frames_collage_icon_1, R.drawable.four_frames_collage_icon_2, R.drawable.four_frames_collage_icon_3, R.drawable.four_frames_collage_icon_4, R.drawable.four_frames_collage_icon_5, R.drawable.four_frames_collage_icon_6, R.drawable.four_frames_collage_icon_7, R.drawable.four_frames_collage_icon_8, R.drawable.four_frames_collage_icon_9, R.drawable.four_frames_collage_icon_10, R.drawable.four_frames_collage_icon_11, R.drawable.four_frames_collage_icon_12, R.drawable.four_frames_collage_icon_13, R.drawable.four_frames_collage_icon_14, R.drawable.four_frames_collage_icon_15, R.drawable.four_frames_collage_icon_16, R.drawable.four_frames_collage_icon_17, R.drawable.four_frames_collage_icon_18};
    /**
     * 18 icons for the five group; index 0 gives five_frames_collage_icon_1.
     */
    public static final Integer[] fiveFramesIcons= new Integer[]{R.drawable.five_frames_collage_icon_1, R.drawable.five_frames_collage_icon_2, R.drawable.five_frames_collage_icon_3, R.drawable.five_frames_collage_icon_4, R.drawable.five_frames_collage_icon_5, R.drawable.five_frames_collage_icon_6, R.drawable.five_frames_collage_icon_7, R.drawable.five_frames_collage_icon_8, R.drawable.five_frames_collage_icon_9, R.drawable.five_frames_collage_icon_10, R.drawable.five_frames_collage_icon_11, R.drawable.five_frames_collage_icon_12, R.drawable.five_frames_collage_icon_13, R.drawable.five_frames_collage_icon_14, R.drawable.five_frames_collage_icon_15, R.drawable.five_frames_collage_icon_16, R.drawable.five_frames_collage_icon_17, R.drawable.five_frames_collage_icon_18};
    /**
     * 18 icons for the six group, valid indexes 0 to 17.
     */
    public static final Integer[] sixFramesIcons= new Integer[]{R.drawable.six_frames_collage_icon_1, R.drawable.six_frames_collage_icon_2, R.drawable.six_frames_collage_icon_3, R.drawable.six_frames_collage_icon_4, R.drawable.six_frames_collage_icon_5, R.drawable.six_frames_collage_icon_6, R.drawable.six_frames_collage_icon_7, R.drawable.six_frames_collage_icon_8, R.drawable.six_frames_collage_icon_9, R.drawable.six_frames_collage_icon_10, R.drawable.six_frames_collage_icon_11, R.drawable.six_frames_collage_icon_12, R.drawable.six_frames_collage_icon_13, R.drawable.six_frames_collage_icon_14, R.drawable.six_frames_collage_icon_15, R.drawable.six_frames_collage_icon_16, R.drawable.six_frames_collage_icon_17, R.drawable.six_frames_collage_icon_18};
    /**
     * 18 icons for the seven group, valid indexes 0 to 17.
     */
    public static final Integer[] sevenFramesIcons= new Integer[]{R.drawable.seven_frames_collage_icon_1, R.drawable.seven_frames_collage_icon_2, R.drawable.seven_frames_collage_icon_3,R.drawable.seven_frames_collage_icon_4, R.drawable.seven_frames_collage_icon_5, R.drawable.seven_frames_collage_icon_6, R.drawable.seven_frames_collage_icon_7, R.drawable.seven_frames_collage_icon_8, R.drawable.seven_frames_collage_icon_9, R.drawable.seven_frames_collage_icon_10, R.drawable.seven_frames_collage_icon_11, R.drawable.seven_frames_collage_icon_12, R.drawable.seven_frames_collage_icon_13, R.drawable.seven_frames_collage_icon_14, R.drawable.seven_frames_collage_icon_15, R.drawable.seven_frames_collage_icon_16, R.drawable.seven_frames_collage_icon_17, R.drawable.seven_frames_collage_icon_18};
    /**
     * 18 icons for the eight group; index 17 gives eight_frames_collage_icon_18.
     */
    public static final Integer[] eightFramesIcons= new Integer[]{R.drawable.eight_frames_collage_icon_1, R.drawable.eight_frames_collage_icon_2, R.drawable.eight_frames_collage_icon_3, R.drawable.eight_frames_collage_icon_4, R.drawable.eight_frames_collage_icon_5, R.drawable.eight_frames_collage_icon_6, R.drawable.eight_frames_collage_icon_7, R.drawable.eight_frames_collage_icon_8, R.drawable.eight_frames_collage_icon_9, R.drawable.eight_frames_collage_icon_10, R.drawable.eight_frames_collage_icon_11, R.drawable.eight_frames_collage_icon_12, R.drawable.eight_frames_collage_icon_13, R.drawable.eight_frames_collage_icon_14, R.drawable.eight_frames_collage_icon_15, R.drawable.eight_frames_collage_icon_16, R.drawable.eight_frames_collage_icon_17, R.drawable.eight_frames_collage_icon_18};
}
