/*
 * Finishes a tile swap when the moving tile's animation ends. It restores the moving tile's text
 * colour, puts the letter on the target, and repaints and re-enables source and target. It then
 * schedules follow-up work on the board's activity and a DelayedAction with code 14.
 */
package app.board;

import app.util.DelayedAction;

import android.os.Handler;
import android.view.animation.Animation;

import app.board.listeners.BoardTaskRunnable;

import com.dorravia.yourwordlib.BoardActivity;

public final class SwapEndListener implements Animation.AnimationListener {
    public final TileSwapper swap;

    public SwapEndListener(TileSwapper swap) {
        this.swap = swap;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.swap.moving.setTextColor(this.swap.moving.getContext().getResources().getColor(this.swap.moving.getCharColorID()));
        // setChar runs only when the letters differ, and it also clears flags 7 to 9 on the
        // target.
        if (this.swap.moving.getChar() != this.swap.target.getChar()) {
            this.swap.target.setChar(this.swap.moving.getChar());
        }

        this.swap.target.applyColors();
        this.swap.target.setEnabled(true);
        this.swap.source.applyColors();
        this.swap.source.setEnabled(true);
        WordBoard board = this.swap.board;
        if (board != null) {
            BoardHost host = board.activity;
            // The host is cast to BoardActivity, so a board hosted by any other type fails here.
            if (this.swap.resultCode != 0) {
                ((BoardActivity)host).applyPenalty(this.swap.resultCode, false);
            }

            if (this.swap.notifyActivity) {
                BoardActivity activity = (BoardActivity)host;
                (new Handler()).postDelayed(new BoardTaskRunnable(activity, 3), 100L);
            }
        }

        (new Handler()).postDelayed(new DelayedAction(14, this.swap), 50L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
