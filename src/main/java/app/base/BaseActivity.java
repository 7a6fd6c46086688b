package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The base of every screen. It keeps a context whose resources use the language chosen on the
 * language screen (stored in the default preferences under "Locale.Helper.Selected.Language"),
 * so that screens can read localized strings without recreating themselves.
 */
public class BaseActivity extends AppCompatActivity {
    public static final String LANGUAGE_KEY = "Locale.Helper.Selected.Language";

    // Resources in the selected language; falls back to this activity when no language is stored.
    public Context localizedContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLocalizedContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The language screen returns here; the labels re-read from localizedContext then show
        // the new language.
        updateLocalizedContext();
    }

    // Called by each screen at the top of onCreate. The VM policy without the file-URI check lets
    // the screens hand file:// URIs of saved pictures to other apps.
    public void setupActivity() {
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLocalizedContext() {
        try {
            String language = PreferenceManager.getDefaultSharedPreferences(this).getString(LANGUAGE_KEY, null);
            if (language == null) {
                localizedContext = this;
                return;
            }
            Locale locale = new Locale(language);
            Configuration configuration = new Configuration(getResources().getConfiguration());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            localizedContext = createConfigurationContext(configuration);
        } catch (Exception e) {
            e.printStackTrace();
            localizedContext = this;
        }
    }
}
