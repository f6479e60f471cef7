/*
 * Both callbacks only write to the Android log: results at debug level with their code and data,
 * errors at warning level with a fixed text.
 */
package app.loader;

import android.util.Log;

import java.io.Serializable;

/**
 * The loader callback that only logs what it is told.
 */
public final class LoggingCallback implements LoaderCallback {
    @Override
    public void onResult(int resultCode, Serializable data) {
        Log.d("LoggingCallback", "result " + resultCode + ": " + data);
    }

    @Override
    public void onError() {
        Log.w("LoggingCallback", "asset is stored compressed");
    }
}
