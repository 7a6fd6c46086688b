// Stand-in for com.google.firebase.auth.AuthCredential (Firebase is not served): a sign-in credential.
package com.google.firebase.auth;

public abstract class AuthCredential {

    public abstract String getProvider();

    public abstract String getSignInMethod();
}
