// Stand-in for com.google.firebase.auth.FirebaseUser: the signed-in user (uid, display name, email, photo URL)
// that the FirebaseAuth stand-in holds. delete() removes the account and signs it out.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    final String uid;
    final String displayName;
    final String email;
    final String photoUrl;

    FirebaseUser(String uid, String displayName, String email, String photoUrl) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getProviderId() {
        return "firebase";
    }

    public boolean isAnonymous() {
        return false;
    }

    public Task<Void> delete() {
        return FirebaseAuth.getInstance().deleteUser(this);
    }
}
