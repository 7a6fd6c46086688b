// Stand-in for com.google.firebase.auth.GoogleAuthCredential: a Google id token (and access token) that
// FirebaseAuth.signInWithCredential turns into the signed-in FirebaseUser. Made by GoogleAuthProvider.getCredential.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {

    final String idToken;
    final String accessToken;

    GoogleAuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return GoogleAuthProvider.PROVIDER_ID;
    }

    @Override
    public String getSignInMethod() {
        return GoogleAuthProvider.GOOGLE_SIGN_IN_METHOD;
    }
}
