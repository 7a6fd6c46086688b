package callbacks;

/**
 * Result of AuthManager's Firebase sign-in: onSignedIn once the user is signed in and the profile
 * documents are written, onRequestFailed when the sign-in request fails.
 */
public interface SignInCallback {
    void onSignedIn();

    void onRequestFailed();
}
