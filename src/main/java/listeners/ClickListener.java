package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;

import prefs.PreferencesHelper;

/**
 * Taps on screens of the settings family; kind selects the screen.
 * Kind 9: the language screen's confirm button stores the chosen language, reports RESULT_OK (the
 * settings screen relabels itself on it) and closes; opened from the splash it goes on to Launcher.
 * Kinds 8 and 13: the back buttons of the Instagram frames screen and the Pro screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 9: {
                LanguageSelectionActivity activity = (LanguageSelectionActivity) target;
                try {
                    PreferencesHelper.getPreferences(activity.getApplicationContext()).edit()
                            .putString("Locale.Helper.Selected.Language", activity.selectedLanguage).apply();
                    activity.setResult(Activity.RESULT_OK);
                    if (activity.fromSplash) {
                        activity.startActivity(new Intent(activity.getApplicationContext(), Launcher.class));
                    }
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 8:
            case 13:
                ((Activity) target).onBackPressed();
                return;
            default:
                return;
        }
    }
}
