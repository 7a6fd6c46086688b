package ui;

import android.view.View;
import android.widget.RadioButton;

import com.velradex.backgroundchanger.eraser.activities.LanguageSelectionActivity;

/**
 * A language radio button: unchecks the sixteen other buttons and records the button's language
 * code as the screen's selection (stored when the choice is confirmed).
 */
public final class LanguageClickListener implements View.OnClickListener {
    // Language codes by listener index: English 0, Japanese to Vietnamese 1-7, Spanish to
    // Indonesian 8-16 (Indonesian as "in", as java.util.Locale reports it).
    public static final String[] LANGUAGE_CODES = {
            "en", "ja", "th", "tr", "ru", "ms", "hi", "vi",
            "es", "fr", "de", "it", "bn", "pt", "zh", "ko", "in"
    };

    public final LanguageSelectionActivity activity;
    public final RadioButton[] others;
    public final int index;

    public LanguageClickListener(LanguageSelectionActivity activity, RadioButton b1, RadioButton b2, RadioButton b3,
                                 RadioButton b4, RadioButton b5, RadioButton b6, RadioButton b7, RadioButton b8,
                                 RadioButton b9, RadioButton b10, RadioButton b11, RadioButton b12, RadioButton b13,
                                 RadioButton b14, RadioButton b15, RadioButton b16, int index) {
        this.activity = activity;
        this.others = new RadioButton[]{b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16};
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        try {
            for (RadioButton button : others) {
                button.setChecked(false);
            }
            ((RadioButton) view).setChecked(true);
            activity.selectedLanguage = LANGUAGE_CODES[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
