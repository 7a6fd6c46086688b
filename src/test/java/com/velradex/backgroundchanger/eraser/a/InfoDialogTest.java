/*
 * Checks the dialog that the share screen's post button shows when no user is signed in. Cancel
 * must dismiss it without starting anything, and Login must dismiss it and start the sign-in
 * screen. tapPost taps post, waits, and confirms that the latest dialog is the one holding a
 * login_lay view. The test taps post twice, because each tap produces its own dialog.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.velradex.backgroundchanger.eraser.Poll;

/** "Login required": the share screen's post button, signed out, asks to log in; Cancel closes, Login signs in. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogTest {

    private static Dialog tapPost(ShareActivity share) {
        share.findViewById(R.id.post_layout).performClick();
        Poll.idleFor(150);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The login_lay view identifies this as the login dialog rather than some other dialog.
        assertNotNull(dialog.findViewById(R.id.login_lay));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void signedOutPostAsksToLogInCancelClosesLoginStartsSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The post button only asks for a login when nobody is signed in.
        FirebaseAuth.getInstance().signOut();
        ShareActivity share = ImageFullscreenFragmentTest.startShare(app);
        // Drops the intents started during setup, so the null check after Cancel sees only what
        // the dialog started.
        shadowOf(share).clearNextStartedActivities();

        Dialog dialog = tapPost(share);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel starts no activity.
        assertNull(shadowOf(share).getNextStartedActivity());

        // The first dialog is already closed, so a fresh tap is needed to show a new one.
        dialog = tapPost(share);
        dialog.findViewById(R.id.login_lay).performClick();
        Poll.idleFor(10);
        assertFalse(dialog.isShowing());
        Intent signIn = shadowOf(share).getNextStartedActivity();
        // The Google sign-in screen (play-services-auth) comes up.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
    }
}
