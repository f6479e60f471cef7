/*
 * All state is static and shared by every instance; instances holds weak references, so an owner
 * that has been collected leaves a cleared entry behind, which any walk of the list has to skip.
 */
package app.base;

import app.app.ContextOwner;
import app.locale.LocaleListCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The live owners of app locales, the locales stored below SDK 33, and whether they were synced.
 */
public class LocaleRegistry extends ContextOwner {
    public static final ArrayList<WeakReference<LocaleRegistry>> instances = new ArrayList<>();
    public static LocaleListCompat storedLocales;
    public static boolean initialized;
}
