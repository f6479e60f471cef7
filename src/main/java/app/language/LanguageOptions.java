/*
 * kind is fixed at construction, while activity is set later and stays null until a screen is
 * assigned.
 */
package app.language;

import dialog.DialogCallback;

/**
 * The language dialog's helper: the screen that asked for the choice and is told of it.
 */
public final class LanguageOptions {

    public final int kind;
    public DialogCallback activity;

    public LanguageOptions(int kind) {
        this.kind = kind;
    }
}
