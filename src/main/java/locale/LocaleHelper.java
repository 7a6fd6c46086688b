package locale;

import android.annotation.TargetApi;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Locale helpers for the language screen.
 */
public final class LocaleHelper {

    // The user's first preferred locale (API 24+), or the default locale for an empty list.
    @TargetApi(24)
    public static Locale getFirstLocale(LocaleList locales) {
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }
}
