/*
 * Picks the letter string and its matching frequency string by stored language, with English for
 * anything not recognised; both stay fixed once built. The digit at index i belongs to the letter
 * at index i, so each pair has equal length: 32 for Russian, 27 for Hebrew and 26 for English.
 */
package app.board;

import android.content.Context;

import app.settings.AppSettings;

/**
 * The letter table of the game language, from which WordBoard.nextTurn draws: the letters, one
 * frequency digit per letter, and the last three letters drawn.
 */
public final class LetterTable {

    public final String letters;
    public final char[] recent = new char[3];
    public final String frequencies;

    public LetterTable(Context context) {
        switch (AppSettings.getLanguage(context)) {
            case "Russian":
                letters = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
                frequencies = "82523912714437935563111221111122";
                break;
            case "Hebrew":
                letters = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ";
                frequencies = "542368132936542321355513211";
                break;
            default:
                letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                frequencies = "82349234711536731666412121";
                break;
        }
    }
}
