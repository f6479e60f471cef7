/*
 * All fields are static and start null; loadLocale has an empty body, so it ignores its arguments
 * and never calls the callback or the handler.
 */
package app.loader;

import android.content.Context;

import app.handler.ResultHandler;

/**
 * Per-platform checksum tables and the locale table loader. This app ships no such tables: the
 * fields stay null and loadLocale finds nothing to load.
 */
public final class LocaleTables {
    public static byte[] sdk24, sdk26, sdk27, sdk28To30, sdk31To34;
    public static ResultHandler resultHandler;

    public static void loadLocale(Context context, LoggingCallback callback, ResultHandler handler, boolean force) {
    }
}
