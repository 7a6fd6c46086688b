/*
 * Turns a successful Firestore or Task result into a UI update on one of three screens. The
 * constructor fixes the target and kind, and onSuccess casts both the target and the result to the
 * types that kind expects. Kind 0 appends moderation words, kind 1 loads a profile image with
 * Glide, and any other kind tells the preset list that an item was added at its end.
 */
package app.listeners;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Success handler shared by several queries. For kind 0, o must be a QuerySnapshot for
 * CommentsActivity. For kind 1, o must be a DocumentSnapshot for LoginActivity. Any other kind
 * refreshes PresetFragment and ignores o.
 */
public final class ResultSuccessListener implements OnSuccessListener {

    // Selects which screen's result handling this listener performs.
    public final int kind;

    public final Object target;

    public ResultSuccessListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object o) {
        switch (this.kind) {
            case 0: {
                CommentsActivity commentsActivity = (CommentsActivity) target;
                QuerySnapshot moderationResult = (QuerySnapshot) o;
                int defaultValue = CommentsActivity.NO_RESULT;

                try {
                    int firstIndex = 0;
                    String abusiveField = "abusive";

                    // An empty query result makes get(0) throw IndexOutOfBoundsException. The
                    // catch prints it, and the word list stays unchanged.
                    DocumentSnapshot document = (DocumentSnapshot) moderationResult.getDocuments().get(firstIndex);
                    String abusiveWords = document.getString(abusiveField);

                    if (abusiveWords != null) {
                        String regex = "\\s+";
                        // "\\s+" splits on runs of whitespace, so "foo  bar\nbaz" gives three
                        // words. A leading space gives an empty first element, which is added as
                        // well.
                        String[] wordArray = abusiveWords.split(regex);

                        Objects.requireNonNull(wordArray);

                        int toIndex = wordArray.length;
                        int fromIndex = 0;

                        // subList(0, length) spans the whole array. addAll appends, and nothing
                        // here clears entries added by earlier calls.
                        List<String> subList = Arrays.asList(wordArray).subList(fromIndex, toIndex);

                        commentsActivity.abusiveWords.addAll(subList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) target;
                DocumentSnapshot document = (DocumentSnapshot) o;
                int defaultFlag = LoginActivity.DEFAULT_FLAG;

                String photoFieldName = "profile_photo";

                // The URL comes from the profile_photo field. This case has no try, so a bad cast
                // or a Glide failure thrown here reaches the caller.
                String photoUrl = document.getString(photoFieldName);

                Context context = loginActivity.getApplicationContext();
                Glide.with(context).load(photoUrl).into(loginActivity.profileImage);

                break;
            }
            default: {
                PresetFragment fragmentRef = (PresetFragment) target;

                // The new preset must already have been appended to presets. With 4 presets the
                // call notifies insertion at 3; an empty list gives -1.
                int lastAddedIndex = fragmentRef.presets.size() - 1;
                fragmentRef.presetsAdapter.notifyItemInserted(lastAddedIndex);
                break;
            }
        }
    }
}
