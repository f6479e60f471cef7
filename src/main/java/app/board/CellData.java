/*
 * Loads words into two lowercase sets and answers lookups against both, the built-in set checked
 * before the player's. The context constructor picks the raw list by stored language and then adds
 * the player's file if it exists. The (int, boolean) constructor loads nothing, so both sets stay
 * empty.
 */
package app.board;

import android.content.Context;
import android.widget.EditText;

import app.settings.AppSettings;

import com.dorravia.yourwordlib.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;

/**
 * Two roles. Built with a context it is the classic dictionary of the game language: the raw word
 * list and the words the player added (file add_<language>). Built with (int, boolean) it is the
 * difficulty dialog's helper, holding its two number fields.
 */
public final class CellData {

    /**
     * True while the difficulty dialog is open, so a second one is not stacked on it.
     */
    public static boolean dialogOpen = false;

    public EditText inputLevel;
    public EditText inputCount;

    public final HashSet<String> words = new HashSet<>();
    public final HashSet<String> userWords = new HashSet<>();

    public CellData(int kind, boolean flag) {
    }

    public CellData(Context context) {
        String language = AppSettings.getLanguage(context);
        // Any language other than Russian or Hebrew, English included, gets the English list.
        int listId = "Russian".equals(language) ? R.raw.words_russian : "Hebrew".equals(language) ? R.raw.words_hebrew : R.raw.words_english;
        try {
            readWords(context.getResources().openRawResource(listId), words);
            // The file name uses the lowercased language, for example add_hebrew for Hebrew.
            File added = new File(context.getFilesDir(), "add_" + language.toLowerCase(Locale.ROOT));
            if (added.exists()) {
                readWords(new FileInputStream(added), userWords);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void readWords(InputStream stream, HashSet<String> into) throws IOException {
        // Closing the reader also closes the stream passed in, so callers need not close it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are trimmed and lowercased, blank lines are skipped, and repeats collapse
                // in the set, so " Cat " and "cat" give one entry.
                String word = line.trim().toLowerCase(Locale.ROOT);
                if (!word.isEmpty()) {
                    into.add(word);
                }
            }
        }
    }

    /**
     * The dictionary's spelling of a typed word, or null when it knows no such word.
     */
    public String findAlias(String word) {
        String key = word.trim().toLowerCase(Locale.ROOT);
        return words.contains(key) || userWords.contains(key) ? key : null;
    }

    /**
     * The dictionary word that the board word spells, where ✻ stands for any letter, or null.
     */
    public String findWord(String word) {
        String key = word.toLowerCase(Locale.ROOT);
        if (key.indexOf('\u273b') < 0) {
            return findAlias(key);
        }
        // With a wildcard every word is scanned, built-in words first; HashSet order is
        // unspecified, so when several words fit, which one is returned is not fixed. Unlike
        // findAlias, this path does not trim the word.
        for (HashSet<String> set : new HashSet[]{words, userWords}) {
            for (String candidate : set) {
                if (matches(key, candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    public static boolean matches(String pattern, String candidate) {
        // Example: "c✻t" matches "cat" and "cut", but not "cart", whose length differs.
        if (pattern.length() != candidate.length()) {
            return false;
        }
        for (int i = 0; i < pattern.length(); ++i) {
            if (pattern.charAt(i) != '\u273b' && pattern.charAt(i) != candidate.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
