/*
 * Both methods take the manager as Object and cast it, so the LocaleManager type appears only
 * here; any other object throws ClassCastException.
 */
package app.base;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * The application locales of a LocaleManager (SDK 33 and later).
 */
public final class LocaleApi33 {
    public static LocaleList getLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
