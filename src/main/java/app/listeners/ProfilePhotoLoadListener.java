package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.Launcher;

public final class ProfilePhotoLoadListener implements OnSuccessListener {
    public final Launcher launcher;

    public ProfilePhotoLoadListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSuccess(Object obj) {
        la.g_2 documentSnapshot = (la.g_2) obj;
        boolean z = Launcher.permissionsGranted;
        Launcher launcher = this.launcher;
        launcher.getClass();
        // The string read from "profile_photo" is loaded straight into launcher.profilePic.
        String c = documentSnapshot.c("profile_photo");
        v3.e_2.f(launcher.getApplicationContext()).b(c).m(launcher.profilePic);
    }
}
