/*
 * Wraps a single object, target, and acts on it in one of four roles chosen by the method called.
 * As a key-value store over an SQLite table named state it reads and writes string values by name,
 * with getInt, putInt and getUserUid built on getString and putString. As an animation Listener it
 * clears a LetterTile, as an insets listener it updates a CoordinatorLayout, and buildVariants
 * fills a PromptDictionary's lookup tables. Each method casts target to the type it needs, so the
 * instance must wrap that type.
 */
package app.board;

import app.db.StateCursor;
import app.db.StateDbHelper;
import app.prompt.CandidateScore;
import app.prompt.PromptDictionary;
import app.prompt.WordEntry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class StateStore implements Listener, OnApplyWindowInsetsListener {
    public static StateStore defaultInstance;
    public static StateStore instance;
    // Wrapped object; its type depends on the method used (database, tile, layout or dictionary)
    public Object target;

    public StateStore(Object target) {
        this.target = target;
    }

    public StateStore(){}

    /**
     * The first call opens a writable database through StateDbHelper at version 1, using the
     * application context rather than the caller's; later calls ignore context.
     */
    public static StateStore getInstance(Context context){
        if(instance == null){
            StateStore store = new StateStore();
            StateDbHelper stateDbHelper = new StateDbHelper(context.getApplicationContext(),
                    StateDbHelper.databaseName, null, 1);
            store.target = stateDbHelper.getWritableDatabase();
            instance = store;
        }
        return instance;
    }

    @Override
    public void onAnimationEnd() {
        // Flags 5 to 9 are zeroed before clearChar so its repaint uses the plain background.
        short flag = ((LetterTile)this.target).getFlag();
        if (flag == 7 || flag == 8 || flag == 9 || flag == 5 || flag == 6) {
            ((LetterTile)this.target).setFlag((short)0);
        }

        ((LetterTile)this.target).clearChar();
    }

    public int getInt(String name) {
        String value;
        int result;
        // A missing row, the text NULL or a non-numeric value all give Integer.MAX_VALUE, which
        // callers must treat as no value; "42" gives 42.
        if ((value = this.getString(name)) != null && !value.equals("NULL")) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
                result = Integer.MAX_VALUE;
            }
        } else {
            result = Integer.MAX_VALUE;
        }

        return result;
    }

    public String getString(String name){
        Cursor cursor = ((SQLiteDatabase)this.target).query(
                "state",
                null,
                "name = ?",
                new String[]{name},
                null,
                null,
                null
        );
        String value = null;
        StateCursor stateCursor = new StateCursor(cursor);
        try{
            // An empty result returns null at once; the finally block still closes the cursor, but
            // no log line is written.
            if(stateCursor.getCount() == 0){
                return null;
            } else {
                stateCursor.moveToFirst();
                value = stateCursor.getString(stateCursor.getColumnIndex("value"));
            }
        } finally {
            stateCursor.close();
        }
        Log.d("StateLab", "getString("+name+") -> "+value);
        return value;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Work is done only when the insets differ from the last ones seen, so repeated identical
        // dispatches cause no relayout.
        if (!Objects.equals(((CoordinatorLayout)this.target).lastInsets, insets)) {
            ((CoordinatorLayout)this.target).lastInsets = insets;
            int count;
            boolean drawBackground = (count = insets.getSystemWindowInsetTop()) > 0;
            ((CoordinatorLayout)this.target).drawStatusBarBackground = drawBackground;
            ((CoordinatorLayout)this.target).setWillNotDraw(!drawBackground && ((CoordinatorLayout)this.target).getBackground() == null);
            if (!insets.isConsumed()) {
                count = ((CoordinatorLayout)this.target).getChildCount();

                for(int index = 0; index < count; ++index) {
                    View child;
                    if ((child = ((CoordinatorLayout)this.target).getChildAt(index)).getFitsSystemWindows()) {
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)child.getLayoutParams();
                        if (params.getBehavior() != null && insets.isConsumed()) {
                            break;
                        }
                    }
                }
            }

            ((CoordinatorLayout)this.target).requestLayout();
        }

        return insets;
    }

    /**
     * The id is generated once and stored, so later calls return the same value; a stored text
     * NULL counts as absent.
     */
    public String getUserUid() {
        String uid = this.getString("USER_UID");
        if (uid == null || uid.equals("NULL")) {
            uid = UUID.randomUUID().toString();
            this.putString("USER_UID", uid);
        }

        return uid;
    }

    /**
     * A null varray still overwrites entries with null, marks loading done, wakes the waiting
     * searchers and returns. Scores and weights are left as they were.
     */
    public void buildVariants(WordEntry[] varray, CandidateScore[] scores) {
        ((PromptDictionary)this.target).entries = varray;
        if(varray == null) {
            ((PromptDictionary)this.target).loaded = true;
            synchronized (this.target) {
                this.target.notifyAll();
            }
            return;
        }
        // Given scores are used as they are; without them one fresh CandidateScore is made per
        // entry.
        if(scores != null){
            ((PromptDictionary)this.target).scores = scores;
        } else {
            ((PromptDictionary)this.target).scores = new CandidateScore[((PromptDictionary)this.target).entries.length];
            for(int index = 0; index < ((PromptDictionary)this.target).scores.length; index++){
                ((PromptDictionary)this.target).scores[index] = new CandidateScore();
            }
        }
        ((PromptDictionary)this.target).weights = new short[((PromptDictionary)this.target).entries.length];
        for(int i = 0; i < ((PromptDictionary)this.target).weights.length; i++){
            ((PromptDictionary)this.target).weights[i] = 0;
        }
        ((PromptDictionary)this.target).loaded = true;
        char a = ' ';
        char b = ' ';
        char c = ' ';

// Convert the full list into all possible variants/combinations list, put them in HashMap
        for (int i = 0; i<((PromptDictionary)this.target).entries.length; i++) { //first loop from entries
            // Keys and prefixes are added to the existing wordIndex and wordSet; nothing here
            // clears them first.
            char st[] = ((PromptDictionary)this.target).entries[i].word.toCharArray();
            int len = st.length;
            // a_len caps the blanks: words under 4 letters get one, 4 or 5 letters up to two, 6 or
            // more up to three.
            int a_len = len / 2;
            // Index len means no blank at that level, so each word also keys itself; "word" yields
            // 1 + 4 + 6 = 11 keys.
            for (int ai = 0; ai<=len; ai++){
                if (ai < len) {
                    a = st[ai];
                    st[ai] = ' ';
                }
                int bb = (a_len > 1 && ai<len)? ai+1:len;
                for (int bi = bb; bi<=len; bi++){
                    if(bi<len){
                        b = st[bi];
                        st[bi] = ' ';
                    }
                    int cc = (a_len > 2 && bi<len)? bi+1:len;
                    for (int ci = cc; ci<=len; ci++){
                        if(ci<len){
                            c = st[ci];
                            st[ci] = ' ';
                        }
                        // Blanking positions 0 and 2 of "word" gives the key " o d", which then
                        // maps to entry index i.
                        String v = new String(st, 0, len);
                        if(((PromptDictionary)this.target).wordIndex.get(v) == null){
                            ((PromptDictionary)this.target).wordIndex.put(v, new ArrayList<>());
                        }
                        ((List)((PromptDictionary)this.target).wordIndex.get(v)).add(i);
                        // Every proper prefix of the key, blanks included, goes into wordSet; "
                        // at" adds " " and " a".
                        for (int xi = 1; xi < len; xi++) {
                            ((PromptDictionary)this.target).wordSet.add(new String(st, 0, xi));
                        }
                        // Letters are restored on the way out, so the next pass starts from the
                        // word with only the outer blanks in place.
                        if(ci<len){st[ci] = c;}
                    }
                    if(bi<len){st[bi] = b;}
                }
                if (ai < len) st[ai] = a;
            }
        }
        Log.d("DictStudy", "convert2VariantsMap final "+((PromptDictionary)this.target).wordIndex.size());
        // Wakes the searchers that wait for the index to be filled.
        synchronized (this.target) {
            this.target.notifyAll();
        }
    }

    public void putInt(String name, int value) {
        this.putString(name, String.valueOf(value));
    }

    public void putString(String name, String value){
        Log.d("StateLab", "putString("+name+", "+value+")");
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        String whereClause = "name = ?";
        String[] whereArgs = new String[]{name};
        // The row for name is updated, and a new one is inserted only when none matched, so a name
        // is written once and then overwritten.
        int rowsAffected = ((SQLiteDatabase)this.target).update("state", values, whereClause, whereArgs);
        if(rowsAffected == 0){
            ((SQLiteDatabase)this.target).insert("state", null, values);
        }
    }
}
