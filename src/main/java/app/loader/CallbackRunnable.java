/*
 * Carries one result code and payload and, when run, passes them to the opener's
 * LoaderCallback.onResult. The payload always enters as Serializable, so the cast back in run
 * holds.
 */
package app.loader;

import java.io.Serializable;

public final class CallbackRunnable implements Runnable {
    public final int what;
    public final Object payload;
    public final AssetDatabaseOpener loader;

    public CallbackRunnable(AssetDatabaseOpener loader, int what, Serializable payload) {
        this.loader = loader;
        this.what = what;
        this.payload = payload;
    }

    @Override
    public final void run() {
        LoaderCallback callback = loader.callback;
        callback.onResult(what, (Serializable) payload);
    }
}
