/*
 * Holds what is needed to load a database asset: the executor, the callback, the asset name and
 * the target file, plus a checksum table that the constructor picks from LocaleTables by the
 * running SDK level. openAssetStream opens the asset through a file descriptor and reports a
 * compressed asset to the callback. dispatchCallback hands results to the same callback on the
 * executor by way of CallbackRunnable.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetDatabaseOpener {
    public boolean loaded;

    public byte[] buffer;
    public final Executor executor;
    public final String assetName;
    public final File databaseFile;
    /**
     * Null when the device SDK is below 24 or above 34, so users of this field must handle null.
     */
    public final byte[] checksum;

    public Segment[] segments;
    public final LoaderCallback callback;

    public AssetDatabaseOpener(AssetManager manager, Executor executor, LoaderCallback callback, String assetName, File databaseFile) {
        loaded = false;

        this.executor = executor;
        this.callback = callback;
        this.assetName = assetName;
        this.databaseFile = databaseFile;

        byte[] checksum = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if(sdkVersion >= 24 && sdkVersion <= 34) {
            // Several SDK levels share one table: for example, 29 maps to sdk28To30 and 33 maps to
            // sdk31To34.
            switch(sdkVersion) {
                case 24:
                case 25:
                    checksum = LocaleTables.sdk24;
                    break;
                case 26:
                    checksum = LocaleTables.sdk26;
                    break;
                case 27:
                    checksum = LocaleTables.sdk27;
                    break;
                case 28:
                case 29:
                case 30:
                    checksum = LocaleTables.sdk28To30;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    checksum = LocaleTables.sdk31To34;
                    break;
            }
        }
        this.checksum = checksum;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened as a file descriptor.
     * onError fires only if the exception message mentions compression, and any other IOException
     * propagates to the caller.
     */
    public final FileInputStream openAssetStream(AssetManager manager, String assetName) throws IOException {
        @SuppressWarnings("UnusedAssignment")
        FileInputStream stream = null;
        try {
            AssetFileDescriptor descriptor = manager.openFd(assetName);
            stream = descriptor.createInputStream();
        }
        catch(FileNotFoundException e) {    // a compressed asset cannot be opened as a file descriptor
            String errorMessage = e.getMessage();
            if(errorMessage != null && errorMessage.contains("compressed")) {
                callback.onError();
            }
            stream = null;
        }
        return stream;
    }

    public final void dispatchCallback(int msgWhat, Serializable msgData) {
        // Wrapping the call in a Runnable makes onResult run on the executor rather than on the
        // caller's thread.
        CallbackRunnable runnable = new CallbackRunnable(this, msgWhat, msgData);
        this.executor.execute(runnable);
    }
}
