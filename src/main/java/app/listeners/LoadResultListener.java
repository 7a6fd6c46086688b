/*
 * Receives a Firestore query result and fills one of two screens, with kind choosing which. Kind 0
 * treats the target as a CommentsActivity and the documents as comments; any other value treats it
 * as a PresetFragment and the documents as presets. Each branch rebuilds its list, hands it to the
 * screen's adapter and refreshes it, then switches between the list, the progress layout and the
 * empty-state view.
 */
package app.listeners;

import android.view.View;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import adapters.CommentsAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class LoadResultListener implements OnSuccessListener {
    /**
     * Branch selector for onSuccess. target is cast to the matching type, so kind and target must
     * be set to agree.
     */
    public final int kind;
    public final Object target;

    public LoadResultListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0: {
                // Comments loaded
                CommentsActivity commentsActivity = (CommentsActivity) this.target;
                QuerySnapshot presetList = (QuerySnapshot) obj;
                int i = CommentsActivity.NO_RESULT;
                commentsActivity.getClass();
                try {
                    // An empty result leaves the old comments list as it was and only switches the
                    // views to the no-comments state.
                    if (presetList.size() > 0) {
                        ArrayList<CommentsData> arrayList = commentsActivity.comments;
                        // The same list instance is cleared, refilled and then assigned to the
                        // adapter, so the activity and the adapter share one list.
                        arrayList.clear();
                        Iterator<QueryDocumentSnapshot> it = presetList.iterator();
                        while (it.hasNext()) {
                            QueryDocumentSnapshot next = it.next();
                            CommentsData commentsData = (CommentsData) next.toObject(CommentsData.class);
                            // Comments with a null or empty name are skipped; for example, three
                            // documents with one unnamed give two rows.
                            if (commentsData.getName() != null && commentsData.getName().length() > 0) {
                                arrayList.add(commentsData);
                            }
                        }
                        CommentsAdapter commentsAdapter = commentsActivity.commentsAdapter;
                        commentsAdapter.items = arrayList;
                        commentsAdapter.notifyDataSetChanged();

                        // Hide the comment box once the current user has commented
                        Iterator it2 = arrayList.iterator();
                        // z becomes true at the first comment whose user equals the current uid,
                        // and the loop stops there. If every document was filtered out, z stays
                        // false and the box shows next to an empty list rather than the
                        // no-comments layout.
                        boolean z = false;
                        while (true) {
                            if (it2.hasNext()) {
                                // A comment whose user is null makes this throw; the catch then
                                // leaves the remaining views as they were.
                                if (((CommentsData) it2.next()).getUser().equals(commentsActivity.currentUser.getUid())) {
                                    z = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (z) {
                            commentsActivity.commentBox.setVisibility(View.GONE);
                        } else {
                            commentsActivity.commentBox.setVisibility(View.VISIBLE);
                        }
                        commentsActivity.noCommentsLayout.setVisibility(View.GONE);
                        commentsActivity.progressLayout.setVisibility(View.GONE);
                        commentsActivity.commentsRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        commentsActivity.commentBox.setVisibility(View.VISIBLE);
                        commentsActivity.noCommentsLayout.setVisibility(View.VISIBLE);
                        commentsActivity.progressLayout.setVisibility(View.GONE);
                        commentsActivity.commentsRecyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Presets loaded
                PresetFragment presetFragment = (PresetFragment) this.target;
                QuerySnapshot presetList = (QuerySnapshot) obj;
                ArrayList<PresetData> arrayList = presetFragment.presets;
                // Unlike the comments branch, this list is cleared even for an empty result, so
                // the adapter ends up empty while the animation shows.
                arrayList.clear();
                if (presetList.size() > 0) {
                    Iterator<QueryDocumentSnapshot> it = presetList.iterator();
                    while (it.hasNext()) {
                        arrayList.add((PresetData) it.next().toObject(PresetData.class));
                    }
                    presetFragment.progressLayout.setVisibility(View.GONE);
                    PresetFragment.PresetsAdapter presetsAdapter = presetFragment.presetsAdapter;
                    presetsAdapter.getClass();
                    try {
                        presetsAdapter.items = arrayList;
                        presetsAdapter.notifyDataSetChanged();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    presetFragment.progressLayout.setVisibility(View.GONE);
                    presetFragment.lottieView.setVisibility(View.VISIBLE);
                    presetFragment.presetsAdapter.items = arrayList;
                    presetFragment.presetsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
