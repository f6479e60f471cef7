/*
 * Receives AssetDatabaseOpener results and its compressed-asset error signal.
 */
package app.loader;

import java.io.Serializable;

public interface LoaderCallback {
    void onResult(int resultCode, Serializable data);

    void onError();
}
