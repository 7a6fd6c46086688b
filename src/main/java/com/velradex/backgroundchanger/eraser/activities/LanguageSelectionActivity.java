/*
 * Shows a fullscreen list of 17 language radio buttons and pre-checks the one that matches the
 * saved or device language. The saved code is read from default shared preferences under
 * "Locale.Helper.Selected.Language", and the device's current language is the fallback. A string
 * switch then checks the matching button. Each button gets its own LanguageClickListener, which
 * holds this activity, the 16 other buttons and a distinct integer code. The confirm button is
 * handed to a ClickListener with code 9. Back returns to Launcher when the screen was opened from
 * the splash flow, and otherwise behaves as a normal back press.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.R;

import listeners.ClickListener;

import prefs.PreferencesHelper;

import locale.LocaleHelper;

import app.base.BaseActivity;
import ui.LanguageClickListener;

public class LanguageSelectionActivity extends BaseActivity {
    public static final int INITIAL_INDEX = 0;
    /**
     * Two-letter language code used to pick the initially checked button; it is either the saved
     * choice or the device language.
     */
    public String selectedLanguage;
    /**
     * Read from the "fromSplash" extra, and decides in onBackPressed whether back goes to Launcher
     * or just pops this screen.
     */
    public boolean fromSplash;
    public TextView chooseLanguageTextView;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            setContentView(R.layout.language_selection_layout);
            Bundle extras = getIntent().getExtras();
            // Bundle.getBoolean returns false for a missing key, so starting this screen without
            // extras, or without this extra, gives the ordinary back behaviour.
            if (extras != null) {
                fromSplash = extras.getBoolean("fromSplash");
            }
            preferences = PreferencesHelper.getPreferences(getApplicationContext());
            preferencesEditor = preferences.edit();
            Context context = getApplicationContext();
            String language;
            // API 24 and later expose a locale list, so the first entry is taken. Older versions
            // only have the single, deprecated configuration.locale. Either branch yields a bare
            // language code such as "en".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Configuration configuration = context.getResources().getConfiguration();
                language = LocaleHelper.getFirstLocale(configuration.getLocales()).getLanguage();
            } else {
                Configuration configuration = context.getResources().getConfiguration();
                language = configuration.locale.getLanguage();
            }

            // The device language is only a default; once a choice is stored under this key, that
            // stored code wins. For example, a device set to French with "de" stored checks
            // German.
            selectedLanguage = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("Locale.Helper.Selected.Language", language);
            chooseLanguageTextView = findViewById(R.id.choose_language);
            RadioButton englishRadioButton = findViewById(R.id.english_radio_button);
            RadioButton spanishRadioButton = findViewById(R.id.spanish_radio_button);
            RadioButton frenchRadioButton = findViewById(R.id.french_radio_button);
            RadioButton germanRadioButton = findViewById(R.id.german_radio_button);
            RadioButton italianRadioButton = findViewById(R.id.italian_radio_button);
            RadioButton banglaRadioButton = findViewById(R.id.bangla_radio_button);
            RadioButton portugueseRadioButton = findViewById(R.id.portuguese_radio_button);
            RadioButton chineseRadioButton = findViewById(R.id.chinese_radio_button);
            RadioButton koreanRadioButton = findViewById(R.id.korean_radio_button);
            RadioButton indonesianRadioButton = findViewById(R.id.indonesian_radio_button);
            RadioButton japaneseRadioButton = findViewById(R.id.japanese_radio_button);
            RadioButton thaiRadioButton = findViewById(R.id.thai_radio_button);
            RadioButton turkishRadioButton = findViewById(R.id.turkish_radio_button);
            RadioButton russianRadioButton = findViewById(R.id.russian_radio_button);
            RadioButton malayRadioButton = findViewById(R.id.malay_radio_button);
            RadioButton hindiRadioButton = findViewById(R.id.hindi_radio_button);
            RadioButton vietnameseRadioButton = findViewById(R.id.vietnamese_radio_button);

            // English is unchecked before the switch, so a code outside the cases below (say "nl")
            // leaves every button unchecked rather than showing a default English check.
            englishRadioButton.setChecked(false);

            // Exactly one button is checked per known code. A null selectedLanguage would throw
            // here, jump to the catch, and leave none of the click listeners attached.
            switch (selectedLanguage) {
                case "en":
                    englishRadioButton.setChecked(true);
                    break;
                case "es":
                    spanishRadioButton.setChecked(true);
                    break;
                case "fr":
                    frenchRadioButton.setChecked(true);
                    break;
                case "de":
                    germanRadioButton.setChecked(true);
                    break;
                case "hi":
                    hindiRadioButton.setChecked(true);
                    break;
                case "it":
                    italianRadioButton.setChecked(true);
                    break;
                case "bn":
                    banglaRadioButton.setChecked(true);
                    break;
                case "pt":
                    portugueseRadioButton.setChecked(true);
                    break;
                case "zh":
                    chineseRadioButton.setChecked(true);
                    break;
                case "ko":
                    koreanRadioButton.setChecked(true);
                    break;
                // Java's Locale reports Indonesian with the legacy code "in", which is why this
                // case is not "id".
                case "in":
                    indonesianRadioButton.setChecked(true);
                    break;
                case "ja":
                    japaneseRadioButton.setChecked(true);
                    break;
                case "th":
                    thaiRadioButton.setChecked(true);
                    break;
                case "tr":
                    turkishRadioButton.setChecked(true);
                    break;
                case "ru":
                    russianRadioButton.setChecked(true);
                    break;
                case "ms":
                    malayRadioButton.setChecked(true);
                    break;
                case "vi":
                    vietnameseRadioButton.setChecked(true);
                    break;
            }

            // Each listener receives the 16 other buttons plus its own code, and the order of
            // those 16 varies between calls. Adding a language means passing its new button into
            // every existing listener's list as well. It also needs a code not used by any other
            // button.
            englishRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 0));
            spanishRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, englishRadioButton, frenchRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 8));
            frenchRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, englishRadioButton, spanishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 9));
            germanRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 10));
            italianRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 11));
            banglaRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 12));
            portugueseRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 13));
            chineseRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, koreanRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 14));
            koreanRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, indonesianRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 15));
            indonesianRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 16));
            // The codes are not in on-screen order: English is 0, Spanish to Indonesian run 8 to
            // 16, and Japanese to Vietnamese run 1 to 7. Together they cover 0 to 16 once each, so
            // a new language needs the next free value, 17.
            japaneseRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, indonesianRadioButton, thaiRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 1));
            thaiRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, indonesianRadioButton, turkishRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 2));
            turkishRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, indonesianRadioButton, russianRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 3));
            russianRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, indonesianRadioButton, turkishRadioButton, malayRadioButton, hindiRadioButton, vietnameseRadioButton, 4));
            malayRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, indonesianRadioButton, russianRadioButton, turkishRadioButton, hindiRadioButton, vietnameseRadioButton, 5));
            hindiRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, indonesianRadioButton, russianRadioButton, turkishRadioButton, malayRadioButton, vietnameseRadioButton, 6));
            vietnameseRadioButton.setOnClickListener(new LanguageClickListener(LanguageSelectionActivity.this, spanishRadioButton, frenchRadioButton, englishRadioButton, germanRadioButton, italianRadioButton, banglaRadioButton, portugueseRadioButton, chineseRadioButton, koreanRadioButton, japaneseRadioButton, thaiRadioButton, indonesianRadioButton, russianRadioButton, turkishRadioButton, malayRadioButton, hindiRadioButton, 7));


            // The confirmation button shares the generic ClickListener, and code 9 selects its
            // branch there.
            findViewById(R.id.language_selected_button).setOnClickListener(new ClickListener(this, 9));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // From the splash flow, back starts Launcher and finishes this activity, so this screen
        // does not stay on the stack behind it.
        if (fromSplash) {
            Intent intent = new Intent(getApplicationContext(), Launcher.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }

}
