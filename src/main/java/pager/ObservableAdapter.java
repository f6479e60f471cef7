package pager;

import android.database.DataSetObservable;

public abstract class ObservableAdapter
{
    public final DataSetObservable observable = new DataSetObservable();

    /**
     * Blocks until any thread holding this object's monitor releases it.
     */
    public final void sync()
    {
        // Only enters and leaves this object's monitor.
        synchronized (this)
        {
        }
    }
}
