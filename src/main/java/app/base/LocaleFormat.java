/*
 * Turns a comma-separated string of language tags, such as "en,ru", into a LocaleList.
 */
package app.base;

import android.os.LocaleList;

public final class LocaleFormat {
    public static LocaleList toLocaleList(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }
}
