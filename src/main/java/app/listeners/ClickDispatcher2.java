/*
 * Routes several unrelated clicks through one listener, with `type` choosing the action and
 * `first` and `second` cast to the objects that action needs. Type 0 opens CommentsActivity for a
 * photo in the likes list, type 1 switches MainActivity's tab highlight to category 0 and lists
 * files from its online download directory, and type 2 starts sign-in from MyUploadFragment. Any
 * other type creates a FrameDownloader for a preset when a user is signed in, or asks for login.
 * The list actions in type 0 and the default first check the network and show a "No Internet"
 * toast when it is missing.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.signin.AuthManager;
import app.background.FrameDownloader;
import app.ads.util.NetworkChecker;

import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; each branch expects `first` and `second` to be of specific
     * types.
     */
    public final int type;
    public final Object first;
    public final Object second;

    public ClickDispatcher2(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                LikesActivity.LikesAdapter likesAdapter = (LikesActivity.LikesAdapter) first;
                LikesActivity.LikesAdapter.LikesViewHolder holder = (LikesActivity.LikesAdapter.LikesViewHolder) second;

                LikesActivity activity = likesAdapter.activity;
                Context context = likesAdapter.context;
                if (NetworkChecker.isNetworkAvailable(context)) {
                    try {
                        // The clicked row's position is stored on the activity and also used to
                        // pick the Photo; getAdapterPosition can return -1 for a row being
                        // removed, and the resulting get failure is caught below.
                        int position = activity.selectedPosition = holder.getAdapterPosition();
                        final Photo item = (Photo) likesAdapter.items.get(position);
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("post", item);
                        // The result comes back to the activity's onActivityResult under request
                        // code 143.
                        activity.startActivityForResult(intent, 143);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                MainActivity mainActivity = (MainActivity) first;
                LinearLayout linearLayout = (LinearLayout) second;
                Bitmap bitmap = MainActivity.sharedBitmap;

                MainActivity activity1 = mainActivity;

                try {
                    int current;
                    // The old highlight is reset only when currentCategory is a valid child index
                    // of the tab strip, then category 0 becomes current and customTab takes the
                    // highlight colour.
                    if (linearLayout.getChildCount() > (current = activity1.currentCategory)) {
                        TextView txtTab = (TextView) linearLayout.getChildAt(current);
                        if (txtTab != null) {
                            txtTab.setTextColor(activity1.getResources().getColor(R.color.disable_text));
                        }
                    }

                    activity1.currentCategory = 0;
                    activity1.customTab.setTextColor(activity1.getResources().getColor(R.color.bg_color));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If updating the tabs fails, the list below is not rebuilt at all.
                    return;
                }

                ArrayList<String> pendingPaths = activity1.pathList;

                try {
                    // pathList is cleared before listing, so a missing or empty directory
                    // (listFiles returns null or an empty array) leaves it empty while the
                    // recycler views keep their old visibility and adapter.
                    pendingPaths.clear();
                    File[] listFiles = activity1.onlineDownloadDir.listFiles();
                    if (listFiles != null && listFiles.length > 0) {
                        Arrays.sort(listFiles, new FileDateComparator());
                        for (File file : listFiles) {
                            pendingPaths.add(file.getAbsolutePath());
                        }
                        activity1.bgRecyclerView.setVisibility(View.INVISIBLE);
                        activity1.onlineRecyclerView.setVisibility(View.VISIBLE);
                        // ImageAdapter is an inner class of MainActivity, so it is created through
                        // the activity instance and shares pathList with it.
                        MainActivity.ImageAdapter adapter = activity1.new ImageAdapter(pendingPaths);
                        activity1.onlineRecyclerView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                MyUploadFragment fragment = (MyUploadFragment) first;
                SignInButton signInButton = (SignInButton) second;

                int initialIndex = MyUploadFragment.INITIAL_INDEX;

                // Each click builds a new AuthManager from the application context and stores it
                // on the fragment before launching the sign-in intent through the fragment's
                // launcher.
                fragment.uploadHelper = new AuthManager(signInButton.getContext().getApplicationContext(), fragment);
                AuthManager uploadHelper = fragment.uploadHelper;
                uploadHelper.launchSignInIntent(fragment.activityLauncher);
                break;
            default:
                PresetFragment.PresetsAdapter presetsAdapter = (PresetFragment.PresetsAdapter) first;
                final PresetFragment.PresetsAdapter.PresetViewHolder presetHolder = (PresetFragment.PresetsAdapter.PresetViewHolder) second;

                Context ctx = presetsAdapter.context;
                if (NetworkChecker.isNetworkAvailable(ctx)) {
                    try {
                        FirebaseUser user = presetsAdapter.user;
                        final PresetFragment presetFragment = presetsAdapter.fragment;
                        if (user != null) {
                            presetFragment.position = presetHolder.getAdapterPosition();
                            final PresetData item2 = presetsAdapter.items.get(presetHolder.getAdapterPosition());
                            // requireContext throws if the fragment is no longer attached; that
                            // case is caught and printed below.
                            new FrameDownloader(presetFragment.requireContext(), item2,
                                    presetFragment.folderPath);
                        } else {
                            // Without a signed-in user nothing is created; the fragment's listener
                            // is asked to handle login instead.
                            presetFragment.photoActionListener.onLoginRequired();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ctx, "No Internet", Toast.LENGTH_SHORT).show();
                }


        }
    }
}
