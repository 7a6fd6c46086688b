package com.bumptech.glide;

import java.util.Locale;

/**
 * App code that R8 placed in this package (no Glide class): the user's region, as an English
 * country name ("India", "United States", ...), which the other-version seasonal config keys its
 * regional sections and "exclude" lists by. It is the device's country.
 */
public final class c_2 {
    public static String A = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);

    private c_2() {
    }
}
