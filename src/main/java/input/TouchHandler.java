/*
 * Implements the touch path of WordBoard. Each tile reports events in its own coordinates, which
 * are turned into board coordinates and then into a tile.
 */
package input;

import android.view.MotionEvent;
import android.view.View;

import app.board.LetterTile;
import app.board.WordBoard;

/**
 * Each tile's touch listener. A gesture keeps reaching the tile it started on, so the tile under
 * the finger is worked out from the board's geometry (padding and cell pitch) and handed to
 * WordBoard.onTouch with the action. Touches are dropped until the board's lastMoveTime, while a
 * move or a word is still animating.
 */
public final class TouchHandler implements View.OnTouchListener {

    public final int mode;
    public final WordBoard board;

    public TouchHandler(int mode, WordBoard board) {
        this.mode = mode;
        this.board = board;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        WordBoard board = this.board;
        // true is returned even for a dropped touch, so the gesture is consumed and no other
        // handler acts on it.
        if (System.currentTimeMillis() < board.lastMoveTime) {
            return true;
        }
        // The event's position is local to the touched tile. Adding the tile's left and top moves
        // it into the board layout's coordinates, which tileAt expects.
        board.onTouch(tileAt(board, view.getLeft() + event.getX(), view.getTop() + event.getY()), event.getActionMasked());
        return true;
    }

    /**
     * The tile at a point of the board layout; a point off the board takes the nearest edge tile.
     */
    public static LetterTile tileAt(WordBoard board, float x, float y) {
        // Padding is subtracted, then the result is divided by the cell pitch and rounded down.
        // With left padding 10 and a pitch of 100, x = 250 gives floor(2.4) = 2. x = 5 gives -1,
        // which the clamp below turns into column 0.
        int col = (int) Math.floor((x - board.layout.getPaddingLeft()) / board.cellPixelCount);
        int row = (int) Math.floor((y - board.layout.getPaddingTop()) / board.cellPixelCount);
        col = Math.max(0, Math.min(board.size - 1, col));
        row = Math.max(0, Math.min(board.size - 1, row));
        return board.cells[row][col];
    }
}
