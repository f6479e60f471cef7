/*
 * A single-method callback that takes an int code for how the turn ended.
 */
package app.ui;

/**
 * Told when a turn ends; code 4 means the countdown ran out.
 */
public interface ProgressState {
    void onTurnEnded(int code);
}
