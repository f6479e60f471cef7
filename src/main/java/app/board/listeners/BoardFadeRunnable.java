/*
 * Fades one of two board views through its view animator, chosen by the mode given at
 * construction: mode 0 brings the score view to full opacity, and any other mode hides the word
 * view.
 */
package app.board.listeners;

import com.dorravia.yourwordlib.BoardActivity;

public final class BoardFadeRunnable implements Runnable {

    public final int mode;

    public final BoardActivity activity;

    public BoardFadeRunnable(BoardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        BoardActivity activity = this.activity;
        // Mode 0 waits 4000 ms and fades in over 250 ms; every other mode waits 3000 ms and fades
        // out over 500 ms.
        switch (this.mode) {
            case 0: {
                activity.scoreView.animate().setStartDelay(4000L).setDuration(250L).alpha(1.0f);
                break;
            }
            default: {
                activity.wordView.animate().setStartDelay(3000L).setDuration(500L).alpha(0.0f);
                break;
            }
        }
    }
}
