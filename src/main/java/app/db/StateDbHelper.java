/*
 * Opens a SQLite database whose one table, state, stores rows of name and value, created on first
 * open; an upgrade leaves the table and its rows untouched.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class StateDbHelper extends SQLiteOpenHelper {
    public static String databaseName = "yw.db";

    public StateDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // The name and value columns have no declared type, so SQLite keeps each value in the
        // storage class it was inserted with.
        database.execSQL("create table state( _id integer primary key autoincrement, name, value)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
