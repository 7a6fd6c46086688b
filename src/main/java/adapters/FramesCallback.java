package adapters;

import app.models.FrameItem;

/**
 * Implemented by the activity that hosts AllFramesFragment1, to be told which frame was picked.
 */
public interface FramesCallback {
    void onFrameSelected(int position, FrameItem item);
}
