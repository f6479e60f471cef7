/*
 * Wraps a Cursor and passes every call through to it without changes.
 */
package app.db;

import android.database.Cursor;
import android.database.CursorWrapper;

public final class StateCursor extends CursorWrapper {
    public StateCursor(Cursor cursor) {
        super(cursor);
    }
}
