/*
 * Holds the game mode and language as static fields shared by the whole process. Predicates test
 * the mode; other helpers read the stored language, turn it into a Locale, apply it to resources,
 * or grade the puzzle's difficulty. getLanguage also refreshes the language field, which isRussian
 * reads without going back to the store.
 */
package app.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.board.PuzzleState;
import app.board.StateStore;

import java.util.Locale;
import java.util.Set;

/**
 * Process-wide game settings. mode 0 is the classic game (a countdown per turn, a target of 101
 * points); any other mode is the study game. pairCode selects the study word list.
 */
public class AppSettings {

    public static int mode = 0;
    public static int pairCode = 0;

    /**
     * The game language last read from the store ("English", "Russian" or "Hebrew").
     */
    public static String language = null;

    /**
     * The classic predicates all test mode == 0 and the study ones mode != 0, so exactly one group
     * is true at any time.
     */
    public static boolean isClassicMode() {
        return mode == 0;
    }

    public static boolean isShortMode() {
        return mode == 0;
    }

    public static boolean isLiteMode() {
        return mode == 0;
    }

    /**
     * Hints are disabled in the classic game.
     */
    public static boolean isDisabled() {
        return mode == 0;
    }

    public static boolean isPromptMode() {
        return mode != 0;
    }

    public static boolean isAdvancedMode() {
        return mode != 0;
    }

    public static boolean isStudyMode() {
        return mode != 0;
    }

    /**
     * The stored game language, "English" when none is stored yet.
     */
    public static String getLanguage(Context context) {
        String stored = StateStore.getInstance(context).getString("LANG_GAME_IN_ENG");
        // An unset or empty stored value falls back to English, and the result is cached in
        // language.
        language = stored == null || stored.isEmpty() ? "English" : stored;
        return language;
    }

    /**
     * Returns false until getLanguage has run at least once, since language starts null.
     */
    public static boolean isRussian() {
        return "Russian".equals(language);
    }

    public static Locale getLocale(Context context) {
        switch (getLanguage(context)) {
            case "Russian":
                return new Locale("ru");
            case "Hebrew":
                return new Locale("iw");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Applies the stored game language's locale to the context, before a screen or a dialog
     * reads its texts.
     */
    public static void applyLocale(Context context) {
        Resources resources = context.getResources();
        // The current configuration is copied and only its locale changed, so other settings such
        // as font scale are kept.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(getLocale(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * True when the device locale, as "ru" or "ru_ru", is in the set.
     */
    public static boolean hasLocale(Context context, Set<String> locales) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        // Example: a device locale of ru_RU checks "ru" first and then "ru_ru", so entries in the
        // set must be lowercase to match.
        return locales.contains(language) || locales.contains(language + "_" + locale.getCountry().toLowerCase(Locale.ROOT));
    }

    /**
     * -1 (very easy) to 3 (very hard), graded as WordBoard.nextTurn brings in the flag kinds: from
     * levels 9, 21, 29 and 43, and in practice mode from 4, 5, 6 and 8 flags.
     */
    public static int getDifficulty(Context context) {
        PuzzleState state = PuzzleState.getInstance();
        // Example: with 25 attempts the starts are 9, 21, 29 and 43; 25 reaches two of them, so
        // the difficulty is 1. When attempts is 1000, the hint count is graded against 4, 5, 6 and
        // 8 instead.
        int[] starts = state.attempts == 1000 ? new int[]{4, 5, 6, 8} : new int[]{9, 21, 29, 43};
        int value = state.attempts == 1000 ? state.hintCount : state.attempts;
        int difficulty = -1;
        for (int start : starts) {
            if (value >= start) {
                difficulty++;
            }
        }
        return difficulty;
    }
}
