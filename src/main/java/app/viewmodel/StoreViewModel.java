package app.viewmodel;

import androidx.lifecycle.ViewModel;

import app.collections.SimpleArrayMap;

import java.io.Closeable;

/**
 * Holds one SimpleArrayMap for as long as this ViewModel lives; onCleared empties it.
 */
public final class StoreViewModel extends ViewModel {
    public final SimpleArrayMap store = new SimpleArrayMap();

    @Override
    public final void onCleared() {
        SimpleArrayMap store = this.store;
        int i = store.size;
        for (int h = 0; h < i; h++) {
            closeWithRuntimeException(store.valueAt(h));
        }
        Object[] ar = store.array;
        for(int h=0; h < i << 1; h++) {
            ar[h] = null;
        }
        store.size = 0;
    }

    /** Closes a value that the store held, if it is Closeable. */
    private static void closeWithRuntimeException(Object object) {
        if (object instanceof Closeable) {
            try {
                ((Closeable) object).close();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
