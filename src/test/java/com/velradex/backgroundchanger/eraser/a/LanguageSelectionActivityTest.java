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

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The language screen stores the chosen language; screens then read their texts in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionActivityTest {

    private static final String KEY = "Locale.Helper.Selected.Language";

    @Test
    public void chosenLanguageIsStoredAndUsedByScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LanguageSelectionActivity.class).putExtra("fromSplash", true);
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class, intent).setup().get();
        RadioButton english = screen.findViewById(R.id.english_radio_button);
        RadioButton french = screen.findViewById(R.id.french_radio_button);

        french.performClick();
        assertTrue(french.isChecked());
        assertFalse(english.isChecked());
        screen.findViewById(R.id.language_selected_button).performClick();

        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app).getString(KEY, null));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Opened from the splash, it goes on to the home screen.
        assertEquals(Launcher.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        OthersActivity next = Robolectric.buildActivity(OthersActivity.class, new Intent(app, OthersActivity.class)).setup().get();
        assertEquals("fr", next.localizedContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void storedLanguageIsCheckedOnOpen() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(KEY, "vi").commit();
        LanguageSelectionActivity screen = Robolectric.buildActivity(LanguageSelectionActivity.class,
                new Intent(app, LanguageSelectionActivity.class)).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.vietnamese_radio_button)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.english_radio_button)).isChecked());
    }
}
