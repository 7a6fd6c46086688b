/*
 * Handles a settings row tap by kind: back navigation, the language screen, a share chooser, or a
 * store or web page. openLink is the shared path for links, and it turns a missing handler into a
 * no_app_found toast.
 */
package ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;
import com.velradex.backgroundchanger.eraser.activities.SettingsActivity;

/**
 * Settings rows; kind selects the row: 0 home (back), 1 the sixth promoted app, 2 user consent,
 * 3 language (the language screen, request 143), 4 share, 5 rate, 6 more apps, 7-11 the first five
 * promoted apps. The promoted apps are the same store entries as the launcher drawer's ad1-ad6.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Indices 0-4 serve kinds 7-11, and index 5 serves kind 1.
     */
    public static final String[] AD_LINKS = {
            "market://details?id=com.example.cards",
            "market://details?id=com.example.audiojournal",
            "market://details?id=org.example.notebook",
            "market://details?id=com.example.suggestedapp",
            "market://details?id=com.example.featuredapp",
            "market://details?id=com.velradex.funny.voice.changer"
    };

    public final SettingsActivity activity;
    public final int kind;

    public SettingsClickListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any other exception from a case is printed and swallowed here, so a tap does not crash
        // the screen.
        try {
            switch (kind) {
                case 0:
                    activity.onBackPressed();
                    return;
                case 1:
                    openLink(AD_LINKS[5]);
                    return;
                case 2:
                    // The consent form belongs to the ads SDK, which never fills here: nothing
                    // to show.
                    return;
                case 3:
                    // The language screen's result comes back to the activity under request code
                    // 143.
                    activity.startActivityForResult(new Intent(activity.getApplicationContext(), LanguageSelectionActivity.class), 143);
                    return;
                case 4: {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The store link is built from the running package name, so it follows the
                    // package the app is installed under.
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nTry this application\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n");
                    // Wrapping the intent in a chooser makes the user pick the sharing app on each
                    // share.
                    activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    return;
                }
                case 5:
                    // The market scheme is tried first. If no app handles it, the rate_link string
                    // is opened through openLink, which adds its own toast fallback.
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        openLink(activity.getString(R.string.rate_link));
                    }
                    return;
                case 6:
                    openLink(activity.getString(R.string.more_link));
                    return;
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // kind - 7 maps kinds 7..11 onto indices 0..4; for example, kind 9 opens
                    // AD_LINKS[2].
                    openLink(AD_LINKS[kind - 7]);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openLink(String link) {
        try {
            // Only a missing handler is caught here. Any other exception reaches the caller, which
            // is onClick's catch for these rows.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
        }
    }
}
