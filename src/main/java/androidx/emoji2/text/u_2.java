package androidx.emoji2.text;

import android.content.Context;

import app.settings.AppSettings;

/**
 * The letter table of the game language, from which WordBoard.nextTurn draws: a holds the letters,
 * c one frequency digit per letter, b the last three letters drawn.
 */
public final class u_2 {

    public final String a;
    public final char[] b = new char[3];
    public final String c;

    public u_2(Context context) {
        switch (AppSettings.getLanguage(context)) {
            case "Russian":
                a = "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
                c = "82523912714437935563111221111122";
                break;
            case "Hebrew":
                a = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ";
                c = "542368132936542321355513211";
                break;
            default:
                a = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
                c = "82349234711536731666412121";
                break;
        }
    }
}
