/*
 * Checks two settings paths. The language row starts LanguageSelectionActivity for result with
 * request code 143; once RESULT_OK comes back, the row shows the language string and Back finishes
 * with RESULT_OK for the caller. The ad5 row starts a view intent on a store listing URI.
 */
package com.velradex.backgroundchanger.eraser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;
import com.velradex.backgroundchanger.eraser.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Settings opens the language screen; after a change, Back tells the caller (RESULT_OK). */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void languageChangeIsReportedOnBack() {
        Application app = RuntimeEnvironment.getApplication();
        // With this extra set to true, the consent row must be visible.
        Intent intent = new Intent(app, SettingsActivity.class).putExtra("isUserConsentHadToShow", true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.user_consent).getVisibility());

        settings.findViewById(R.id.language_selection).performClick();
        ShadowActivity.IntentForResult language = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LanguageSelectionActivity.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(143, language.requestCode);

        // Feeding RESULT_OK back through the shadow runs onActivityResult as if the language
        // screen had closed; null data is enough.
        shadowOf(settings).receiveResult(language.intent, Activity.RESULT_OK, null);
        // After the result the row's text is the language string resource.
        assertEquals(settings.getString(R.string.language), settings.languageSelectionTextView.getText().toString());
        settings.onBackPressed();
        // The result code set on Back is what the caller reads to learn that the language changed.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    // The same listing as the launcher drawer's ad5 ("Funny Photo Editor").
    @Test
    public void ad5RowOpensAd5sListing() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.ad5).performClick();
        // The row opens the listing through a market URI, read back as the intent's data string.
        assertEquals("market://details?id=com.example.featuredapp", shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
