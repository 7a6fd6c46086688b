package app.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import android.view.View;

import com.google.firebase.firestore.Query;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

import app.background.FirestoreSuccessListener;
import app.listeners2.TrendingLoadFailureListener;

/**
 * App runnables, one per kind. Kind 4 shows the soft keyboard for
 * the frame editor's text dialog once the dialog is on screen; kind 5 the same for PhotoClubActivity;
 * kind 6 loads the next page of the Trending tab.
 */
public final class PostedUiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostedUiRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                FramesActivity activity = (FramesActivity) target;
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.textInput, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 5: {
                // PhotoClubActivity's text dialog: focus the text field and show the keyboard.
                PhotoClubActivity activity = (PhotoClubActivity) target;
                try {
                    activity.textEditor.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(activity.textEditor, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: {
                // TrendingFragment paging: after a full page of 20, the next 20 approved posts by
                // views, after the last one shown, are appended (FirestoreSuccessListener 2).
                TrendingFragment fragment = (TrendingFragment) target;
                if (fragment.scrollOffset >= 20) {
                    try {
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        fragment.firestore.collection("users")
                                .whereEqualTo("approved", "true")
                                .orderBy("views", Query.Direction.DESCENDING)
                                .startAfter(fragment.helper)
                                .limit(20).get()
                                .addOnSuccessListener(new FirestoreSuccessListener(fragment, 2))
                                .addOnFailureListener(new TrendingLoadFailureListener(fragment));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
