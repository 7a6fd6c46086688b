package animation;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

/**
 * Kind 2: the share screen's "Post" icon, posted once the view is attached: the publish frame
 * animation goes on the view and starts.
 */
public final class PublishAnimator implements Runnable {
    public final int kind;
    public final AnimationDrawable animation;
    public final ImageView view;

    public PublishAnimator(int kind, AnimationDrawable animation, ImageView view) {
        this.kind = kind;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            view.setImageDrawable(animation);
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
