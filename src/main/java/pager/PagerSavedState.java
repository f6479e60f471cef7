/*
 * Carries a pager's position and adapter state through a Parcel after the superclass's state; the
 * reading constructor consumes the int and then the Parcelable in the same order writeToParcel
 * emits them.
 */
package pager;

import core.SavedStateCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of a pager: the current position and the adapter's state.
 */

public final class PagerSavedState extends androidx.customview.view.AbsSavedState
{
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator(8);
    public int position;
    public Parcelable adapterState;
    public PagerSavedState(Parcelable superState)
    {
        super(superState);
    }

    public PagerSavedState(Parcel in, ClassLoader loader)
    {
        super(in, loader);
        // A null loader falls back to this class's loader so the nested adapter state can still be
        // read.
        if (loader == null)
        {
            loader = PagerSavedState.class.getClassLoader();
        }
        position = in.readInt();
        adapterState = in.readParcelable(loader);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }

    @Override
    public final String toString()
    {
        return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this))
                + " position=" + position + "}";
    }
}
