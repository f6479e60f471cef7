/*
 * Parcel creator that is built with a mode, but it never reads that mode: every call makes a
 * PagerSavedState or an array of them.
 */
package core;

import android.os.Parcel;
import android.os.Parcelable;

import pager.PagerSavedState;

/**
 * Parcel creator by mode; mode 8 makes PagerSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    public final int mode;

    public SavedStateCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        return new PagerSavedState(in, loader);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // The variant without a loader passes a null class loader.
        return new PagerSavedState(in, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new PagerSavedState[size];
    }
}
