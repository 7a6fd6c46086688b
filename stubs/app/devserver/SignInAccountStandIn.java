// Stand-in for the Google sign-in service (Google Play services' account picker is not here). The served
// play-services-auth library starts its sign-in screen with GoogleSignInClient.getSignInIntent(); on a device that
// screen answers with an Intent carrying the GoogleSignInAccount. Here a run (test or harness) answers instead,
// with resultIntent() as the data of a RESULT_OK activity result, which GoogleSignIn.getSignedInAccountFromIntent
// reads as a successful sign-in. The account is a setting:
//   -Dsignin.name (default "Test User"), -Dsignin.email (default "test.user@example.com"),
//   -Dsignin.id (default "100000000000000000001"), -Dsignin.photo (default https://assets.example/profile/<id>.png,
//   answered by LocalHostsServer), -Dsignin.idToken (default: an unsigned JWT whose payload carries sub, name,
//   email and picture; the FirebaseAuth stand-in reads the user from it).
// cancelledIntent() answers as a cancelled sign-in (status 12501, getResult throws ApiException).
package app.devserver;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public final class SignInAccountStandIn {

    private SignInAccountStandIn() {
    }

    public static String name() {
        return System.getProperty("signin.name", "Test User");
    }

    public static String email() {
        return System.getProperty("signin.email", "test.user@example.com");
    }

    public static String id() {
        return System.getProperty("signin.id", "100000000000000000001");
    }

    public static String photoUrl() {
        return System.getProperty("signin.photo", "https://assets.example/profile/" + id() + ".png");
    }

    private static String b64(String s) throws Exception {
        return Base64.encodeToString(s.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String idToken() {
        String configured = System.getProperty("signin.idToken");
        if (configured != null) {
            return configured;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put("iss", "https://accounts.google.com");
            payload.put("sub", id());
            payload.put("name", name());
            payload.put("email", email());
            payload.put("picture", photoUrl());
            return b64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + b64(payload.toString()) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in account from the settings. */
    public static GoogleSignInAccount account() {
        Set<Scope> scopes = new HashSet<>();
        scopes.add(new Scope("openid"));
        scopes.add(new Scope("https://www.googleapis.com/auth/userinfo.email"));
        scopes.add(new Scope("https://www.googleapis.com/auth/userinfo.profile"));
        String name = name();
        int space = name.indexOf(' ');
        // GoogleSignInAccount has no public constructor; zaa is the library's own factory
        // (id, idToken, email, displayName, givenName, familyName, photoUrl, expirationTimeSecs, obfuscatedId, scopes).
        return GoogleSignInAccount.zaa(id(), idToken(), email(), name,
                space > 0 ? name.substring(0, space) : name, space > 0 ? name.substring(space + 1) : null,
                Uri.parse(photoUrl()), System.currentTimeMillis() / 1000 + 3600, id(), scopes);
    }

    /** The data of a RESULT_OK sign-in result that signs the settings' account in. */
    public static Intent resultIntent() {
        Intent data = new Intent();
        data.putExtra("googleSignInAccount", account());
        data.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        return data;
    }

    /** The data of a cancelled sign-in. */
    public static Intent cancelledIntent() {
        Intent data = new Intent();
        data.putExtra("googleSignInStatus", new Status(12501));
        return data;
    }
}
