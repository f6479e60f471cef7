/*
 * Holds one wrapper around a platform LocaleList; EMPTY wraps the empty list and is shared, built
 * once when the class loads.
 */
package app.locale;

import android.os.LocaleList;

public final class LocaleListCompat {
    public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListWrapper impl;

    public LocaleListCompat(LocaleListWrapper impl) {
        this.impl = impl;
    }
}
