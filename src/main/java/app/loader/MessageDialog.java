package app.loader;

import android.util.Log;

import java.io.Serializable;

/**
 * The loader callback that only logs what it is told.
 */
public final class MessageDialog implements LoaderCallback {
    @Override
    public void onResult(int resultCode, Serializable data) {
        Log.d("MessageDialog", "result " + resultCode + ": " + data);
    }

    @Override
    public void onError() {
        Log.w("MessageDialog", "asset is stored compressed");
    }
}
