package app.background;

import java.util.Locale;

/**
 * App code: the user's region, as an English
 * country name ("India", "United States", ...), which the other-version seasonal config keys its
 * regional sections and "exclude" lists by. It is the device's country.
 */
public final class UserRegion {
    public static String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);

    private UserRegion() {
    }
}
