package com.velradex.backgroundchanger.eraser.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import app.devserver.LocalHostsServer;
import app.devserver.SignInAccountStandIn;
import com.velradex.backgroundchanger.eraser.Poll;

/** The account screen: sign-in, profile, notification alerts, likes/favourites, log out, delete account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Runtime permission the notification switch requests; the test grants it in the shadow
     * application before answering the request.
     */
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    /**
     * The Robolectric application, used to grant permissions and to read the shared preferences
     * the switch writes.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalHostsServer.start();
        app = RuntimeEnvironment.getApplication();
        Community.clear();
    }

    @After
    public void tearDown() {
        // FirebaseAuth persists across tests in the process, so signing out here lets each test
        // choose its own starting state.
        FirebaseAuth.getInstance().signOut();
    }

    private static LoginActivity start() {
        // Builds the activity with an empty intent and takes it through setup to the resumed
        // state, then idles 10 ms so work started on creation can settle before views are read.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        Poll.idleFor(10);
        return activity;
    }

    @Test
    public void signInWritesAlertsAndTokenAndReturnsLoggedIn() throws Exception {
        LoginActivity login = start();
        // Signed out, the sign-in panel shows and the profile layout mainLay stays hidden.
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.mainLay).getVisibility());

        ((ViewGroup) login.findViewById(R.id.sign_in_btn)).getChildAt(0).performClick();
        Poll.idleFor(10);
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, SignInAccountStandIn.resultIntent());

        assertTrue(Poll.untilAdvancing(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // log_out is read with a default of true, so the assertion passes only if the screen
        // explicitly sets it to false.
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra("log_out", true));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The alert document is keyed by uid and holds a field that is also named by the uid, set
        // to the string "true" on sign-in.
        assertEquals("true", Community.get("notification_alerts/" + user.getUid()).getString(user.getUid()));
        // The token document is polled for separately, and it must then hold a non-empty string
        // under the uid.
        assertTrue(Poll.untilAdvancing(() -> Community.get("tokens/" + user.getUid()).exists()));
        assertTrue(Community.get("tokens/" + user.getUid()).getString(user.getUid()).length() > 0);
    }

    @Test
    public void profileListsAndNotificationSwitch() throws Exception {
        // Signing in before start makes the screen open on the profile instead of the sign-in
        // panel.
        FirebaseUser user = Community.signIn();
        LoginActivity login = start();
        assertEquals(View.VISIBLE, login.findViewById(R.id.mainLay).getVisibility());
        assertEquals(user.getDisplayName(), ((TextView) login.findViewById(R.id.profile_user_name)).getText().toString());
        assertEquals(user.getEmail(), ((TextView) login.findViewById(R.id.profile_email)).getText().toString());

        login.findViewById(R.id.liked_data).performClick();
        // The 300 ms idle lets the click's work run before the next started intent is read.
        Poll.idleFor(300);
        assertEquals(LikesActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.fav_data).performClick();
        Poll.idleFor(300);
        assertEquals(FavoritesActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Off -> on: on API 33+ the notification permission is asked first (request 33 for code 9).
        assertFalse(login.notificationSwitch.isChecked());
        login.notificationAlertLayout.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(33, request.requestCode);
        assertEquals(NOTIFY, request.requestedPermissions[0]);
        // The permission is granted in the shadow application before the result is delivered, so a
        // check inside onRequestPermissionsResult finds it held; 0 in the grant array is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(NOTIFY);
        login.onRequestPermissionsResult(33, request.requestedPermissions, new int[]{0});
        assertTrue(Poll.untilAdvancing(login.notificationSwitch::isChecked));
        assertEquals("true", Community.get("notification_alerts/" + user.getUid()).getString(user.getUid()));
        // Turning alerts on also stores true in the NOTIFICATION_ALERT preferences file (mode 0,
        // private) under a key of the same name.
        assertTrue(app.getSharedPreferences("NOTIFICATION_ALERT", 0).getBoolean("NOTIFICATION_ALERT", false));

        // On -> off: the "stop" dialog's confirm button stores "false" and turns the switch off.
        login.notificationAlertLayout.performClick();
        // With the switch on, the same tap opens the stop dialog instead of changing the setting
        // directly.
        assertTrue(login.notificationStopDialog.isShowing());
        login.notificationStopDialog.findViewById(R.id.login_lay).performClick();
        assertTrue(Poll.untilAdvancing(() -> !login.notificationSwitch.isChecked()));
        assertFalse(login.notificationStopDialog.isShowing());
        assertEquals("false", Community.get("notification_alerts/" + user.getUid()).getString(user.getUid()));
        // Read with a default of true, so this passes only if false was actually stored, not
        // merely because the key is missing.
        assertFalse(app.getSharedPreferences("NOTIFICATION_ALERT", 0).getBoolean("NOTIFICATION_ALERT", true));
    }

    @Test
    public void logOutSignsOutAndReturnsLogOut() throws Exception {
        Community.signIn();
        LoginActivity login = start();
        login.findViewById(R.id.logout).performClick();
        Poll.idleFor(100);
        // Log out is confirmed through a dialog; in each dialog these tests use, login_lay is the
        // confirm button.
        assertTrue(login.logoutDialog.isShowing());
        login.logoutDialog.findViewById(R.id.login_lay).performClick();
        assertTrue(Poll.untilAdvancing(login::isFinishing));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Read with a default of false here, so only an explicit true passes.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("log_out", false));
    }

    @Test
    public void deleteAccountRemovesOwnPostsLikesAndFavourites() throws Exception {
        String uid = Community.signIn().getUid();
        // One post owned by the user, and one owned by someone else that lists the user in both
        // its liked and favourite arrays.
        Community.seedPost("mine", uid, "true", 0, 0, 0, 1_000_001);
        Map<String, Object> other = Community.post("other", "someone-else", "true", 5, 2, 0, 1_000_002);
        other.put("users_liked", Community.list("x", uid));
        other.put("users_favorite", Community.list(uid));
        Community.put("users", "other", other);
        LoginActivity login = start();

        login.findViewById(R.id.deleteAccount).performClick();
        Poll.idleFor(100);
        assertTrue(login.deleteAccountDialog.isShowing());
        login.deleteAccountDialog.findViewById(R.id.login_lay).performClick();

        assertTrue(Poll.untilAdvancing(login::isFinishing));
        // delete_account is read with a default of false, so the screen must set it to true.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("delete_account", false));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The user's own post is removed asynchronously, so its absence is polled for.
        assertTrue(Poll.untilAdvancing(() -> !Community.get("users/mine").exists()));
        // Only the uid is removed from the other user's post: "x" stays in users_liked, and
        // users_favorite, which held just the uid, ends empty.
        assertEquals(Community.list("x"), (List<?>) Community.get("users/other").get("users_liked"));
        assertTrue(((List<?>) Community.get("users/other").get("users_favorite")).isEmpty());
    }
}
