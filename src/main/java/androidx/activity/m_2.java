package androidx.activity;

import app.board.Listener;
import app.board.LetterTile;
import app.board.StateStore;
import app.board.WordBoard;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Ends the flip of a tile of a scored word: the tile is cleared by StateStore.onAnimationEnd, as a
 * bombed one is. The tile the word was released on flips last; when the word has emptied
 * the board, its end sows the board again (a turn ended with code 1).
 */
public final class m_2 implements Listener {

    public final WordBoard board;
    public final LetterTile tile;
    public final boolean isTarget;

    public m_2(WordBoard board, LetterTile tile, boolean isTarget) {
        this.board = board;
        this.tile = tile;
        this.isTarget = isTarget;
    }

    @Override
    public void onAnimationEnd() {
        new StateStore(tile).onAnimationEnd();
        if (isTarget && board.isFull()) {
            ((BoardActivity) board.activity).onTurnEnded(1);
        }
    }
}
