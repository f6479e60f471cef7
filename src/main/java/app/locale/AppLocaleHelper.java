/*
 * Reads the stored language through AppSettings and returns its tag, for example "ru" for Russian
 * and "en" for any language not recognised.
 */
package app.locale;

import android.content.Context;

import app.settings.AppSettings;

public final class AppLocaleHelper {
    /**
     * The language tag of the stored game language.
     */
    public static String getStoredLocale(Context context) {
        return AppSettings.getLocale(context).toLanguageTag();
    }
}
