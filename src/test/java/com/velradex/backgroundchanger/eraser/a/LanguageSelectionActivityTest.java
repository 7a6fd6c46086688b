/*
 * Checks that LanguageSelectionActivity stores the chosen language code in default shared
 * preferences under KEY, and that other screens read their texts in that language. One test
 * confirms a choice made from a start with fromSplash, then builds OthersActivity to see its
 * localized context. Another test stores a code first and checks which radio button starts
 * checked. The Settings test runs the full request and result round trip through
 * chooseFromSettings, then reads the Settings labels to see the new language.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The language screen stores the chosen language; screens then read their texts in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    /**
     * The default-preferences key under which the language code, such as "fr" or "vi", is kept.
     */
    private static final String KEY = "Locale.Helper.Selected.Language";

    @Test
    public void chosenLanguageIsStoredAndUsedByScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // fromSplash = true makes the screen continue to Launcher once the choice is confirmed.
        Intent intent = new Intent(app, LanguageSelectionActivity.class).putExtra("fromSplash", true);
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        RadioButton english = screen.findViewById(R.id.english_radio_button);
        RadioButton french = screen.findViewById(R.id.french_radio_button);

        french.performClick();
        assertTrue(french.isChecked());
        // The radio buttons are exclusive, so checking French clears English.
        assertFalse(english.isChecked());
        screen.findViewById(R.id.language_selected_button).performClick();

        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app).getString(KEY, null));
        // Confirming stores "fr", returns RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Opened from the splash, it goes on to the home screen.
        assertEquals(Launcher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Built only after the value is stored, so its localized context is created with the new
        // language.
        OthersActivity next = Robolectric.buildActivity(OthersActivity.class, new Intent(app, OthersActivity.class)).setup().get();
        assertEquals("fr", next.localizedContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void storedLanguageIsCheckedOnOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the screen's setup already sees "vi".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(KEY, "vi").commit();
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class,
                new Intent(app, LanguageSelectionActivity.class)).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.vietnamese_radio_button)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.english_radio_button)).isChecked());
    }

    @Test
    public void chosenLanguageShowsInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();

        chooseFromSettings(settings, R.id.french_radio_button);
        // Once the French result reaches Settings, its labels come from the French resources.
        assertEquals("Langue", ((TextView) settings.findViewById(R.id.language_selection_text_view)).getText().toString());
        assertEquals("Accueil", ((TextView) settings.findViewById(R.id.home_text_view)).getText().toString());
        assertEquals("Partager l'application", ((TextView) settings.findViewById(R.id.share_app_text_view)).getText().toString());
        assertEquals("Changez votre voix", ((TextView) settings.findViewById(R.id.app_title_6_des)).getText().toString());

        // Choosing English again brings the labels back, showing that Settings applies each new
        // result.
        chooseFromSettings(settings, R.id.english_radio_button);
        assertEquals("Language", ((TextView) settings.findViewById(R.id.language_selection_text_view)).getText().toString());
        assertEquals("Home", ((TextView) settings.findViewById(R.id.home_text_view)).getText().toString());
    }

    // Settings' language row opens the language screen; the user picks a language, confirms, and
    // the screen's result goes back to Settings.
    private static void chooseFromSettings(SettingsActivity settings, int radioButtonId) {
        settings.findViewById(R.id.language_selection).performClick();
        // The intent Settings started for a result. It both builds the screen and identifies the
        // request when the result is delivered.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class, request.intent).setup().get();
        screen.findViewById(radioButtonId).performClick();
        screen.findViewById(R.id.language_selected_button).performClick();
        // Hands the screen's code and data back to Settings as if the screen had finished.
        shadowOf(settings).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
