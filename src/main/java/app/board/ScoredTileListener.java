/*
 * Each tile of a scored word gets one of these listeners, and only the one with isTarget set
 * checks whether the board is empty. Its tile is cleared before that check, so the last tile
 * already counts as gone.
 */
package app.board;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Ends the flip of a tile of a scored word: the tile is cleared by StateStore.onAnimationEnd, as a
 * bombed one is. The tile the word was released on flips last; when the word has emptied
 * the board, its end sows the board again (a turn ended with code 1).
 */
public final class ScoredTileListener implements Listener {

    public final WordBoard board;
    public final LetterTile tile;
    public final boolean isTarget;

    public ScoredTileListener(WordBoard board, LetterTile tile, boolean isTarget) {
        this.board = board;
        this.tile = tile;
        this.isTarget = isTarget;
    }

    @Override
    public void onAnimationEnd() {
        new StateStore(tile).onAnimationEnd();
        if (isTarget && board.isEmpty()) {
            ((BoardActivity) board.activity).onTurnEnded(1);
        }
    }
}
