/*
 * Carries a mode number and an untyped target, so one Runnable class can hold several kinds of
 * deferred board work. run switches on the mode and casts the target to the type that mode
 * expects. The caller must pair the mode with the right target, because a mismatch fails with a
 * ClassCastException only when the work runs. Every mode other than 13 to 16 falls to the default
 * branch, which treats the target as a BoardNotifier.
 */
package app.util;

import android.view.View;

import app.alert.ModalDialog;
import app.board.BoardBuilder;
import app.board.TileSwapper;
import app.board.ui.BoardNotifier;
import app.prompt.SearchController;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Work posted to run later, chosen by mode: 13 sends the shuffled tiles of a BoardBuilder to
 * their cells, 14 hides a TileSwapper's moving tile once the swap ran, 15 and 16 end a study
 * search, 17 shows a BoardNotifier's info notice.
 */
public final class DelayedAction implements Runnable {

    public final int mode;
    public final Object target;

    public DelayedAction(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 13: {
                BoardBuilder builder = (BoardBuilder) target;
                for (int row = 0; row < builder.size; ++row) {
                    for (int col = 0; col < builder.size; ++col) {
                        View cell = builder.answerGrid[row][col];
                        // Each tile glides over 500 ms to the position of the answerGrid view in
                        // the same row and column. The answerGrid views must already be laid out,
                        // or getX and getY give 0 and every tile heads for the corner.
                        builder.grid[row][col].animate().setDuration(500L).x(cell.getX()).y(cell.getY());
                    }
                }
                break;
            }
            case 14: {
                TileSwapper swap = (TileSwapper) target;
                // The legacy view animation is cancelled before hiding the tile, so a running
                // animation does not keep drawing it after it is GONE.
                swap.moving.clearAnimation();
                swap.moving.setVisibility(View.GONE);
                break;
            }
            case 15:
            case 16: {
                ((SearchController) target).stopped = true;
                break;
            }
            default: {
                BoardNotifier notifier = (BoardNotifier) target;
                BoardActivity activity = (BoardActivity) notifier.activityRef.get();
                // The progress animation is paused before the dialog opens over the activity.
                notifier.progressView.pauseAnimation();
                new ModalDialog(activity, notifier).show();
                break;
            }
        }
    }
}
