/*
 * On a successful Firestore document read, loads the string from the document's profile_photo
 * field into the launcher's profilePic view with Glide.
 */
package app.listeners;

import com.google.firebase.firestore.DocumentSnapshot;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.velradex.backgroundchanger.eraser.activities.Launcher;

public final class ProfilePhotoLoadListener implements OnSuccessListener {
    public final Launcher launcher;

    public ProfilePhotoLoadListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSuccess(Object obj) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        boolean z = Launcher.permissionsGranted;
        Launcher launcher = this.launcher;
        launcher.getClass();
        String c = documentSnapshot.getString("profile_photo");
        // Using the application context ties the Glide request to the app's lifecycle rather than
        // the activity's.
        Glide.with(launcher.getApplicationContext()).load(c).into(launcher.profilePic);
    }
}
