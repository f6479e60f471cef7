/*
 * An immutable pair of strings; score is kept as text and is not parsed into a number here.
 */
package app.prompt;

/**
 * One line of a study word list: the word and its second field.
 */
public final class WordEntry {

    public final String word;
    public final String score;

    public WordEntry(String word, String score) {
        this.word = word;
        this.score = score;
    }
}
