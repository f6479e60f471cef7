/*
 * Runs one of several board activity actions, picked by the mode given at construction, so one
 * Runnable class can be posted for each. The actions are: play feedback sound 0, initialise once
 * laid out, initialise the board, end a turn with code 3, or show the difficulty dialog.
 */
package app.board.listeners;

import tasks.ProgressRunnable;
import app.board.ui.SoundPlayer;
import com.dorravia.yourwordlib.BoardActivity;

public final class BoardTaskRunnable implements Runnable {

    public final int mode;

    public final BoardActivity activity;

    public BoardTaskRunnable(BoardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BoardActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                activity.soundPlayer.playFeedback(0);
                break;
            }
            case 1: {
                BoardActivity.initWhenLaidOut(activity);
                break;
            }
            case 2: {
                activity.initBoard();
                break;
            }
            case 3: {
                activity.onTurnEnded(3);
                break;
            }
            case 4: {
                activity.showDifficultyDialog();
                break;
            }
            default: {
                // Any other mode starts a ProgressRunnable over the sound player on a new thread,
                // and does nothing when the activity has no sound player.
                SoundPlayer sound = activity.soundPlayer;
                if (sound != null) {
                    Thread newThread = new Thread(new ProgressRunnable(sound, activity));
                    newThread.start();
                    break;
                }
                break;
            }
        }
    }
}
