/*
 * Plays words, moves, bombs and level ends on a prepared 5x5 board through AppDriver, then checks
 * the score, the letters on the board and the dialogs. Each test starts from a fresh driver seeded
 * with stored state. waitFor lets the clearing and notice animations finish before the board is
 * read again. Scores read as points over 101, the total that wins a level.
 */
package com.dorravia.yourword;

import static com.dorravia.yourword.BoardTurnsTest.board;
import static com.dorravia.yourword.BoardTurnsTest.letters;
import static com.dorravia.yourword.BoardTurnsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.widget.TextView;

import app.board.CellData;
import app.board.LetterTile;
import app.board.PuzzleState;
import app.board.StateStore;
import app.board.WordBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class BoardTouchTest {

    /**
     * 25 characters read row by row into 5 rows: "CATS ", "DOG  ", an empty row, "   BB" and "AAA
     * X". That makes 13 letters. Each character of the flag strings matches the cell at the same
     * index.
     */
    static final String ROWS = "CATS " + "DOG  " + "     " + "   BB" + "AAA X";
    static final String NO_FLAGS = "0000000000000000000000000";

    /** The board above, with the given flags and score, its tips already seen. */
    static AppDriver play(String chars, String flags, int score, String... state) {
        // The five fixed key and value pairs fill the first ten slots, and the caller's extra
        // pairs follow them.
        String[] all = new String[state.length + 10];
        System.arraycopy(new String[]{"BOARD_CHARS", chars, "BOARD_FLAGS", flags, "CURRENT_SCORE", String.valueOf(score), "STR_INFO_104", "1", "STR_INFO_115", "1"}, 0, all, 0, 10);
        System.arraycopy(state, 0, all, 10, state.length);
        return board(all);
    }

    static char at(AppDriver app, int row, int col) {
        return app.board().gameBoard.cells[row][col].getChar();
    }

    static TextView message(AppDriver app) {
        return (TextView) app.view("messageView");
    }

    @Test
    public void aKnownWordScoresFlipsAndClears() {
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        // CATS, traced across row 0, is expected to show as the message, score 2, and be cleared
        // after 600 ms while the D below stays.
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2}, new int[]{0, 3});
        assertEquals("CATS", message(app).getText().toString());
        assertEquals("2/101", text(app, "scoreView"));
        app.waitFor(600);
        assertEquals(' ', at(app, 0, 0));
        assertEquals(' ', at(app, 0, 3));
        assertEquals('D', at(app, 1, 0));
    }

    @Test
    public void bonusCellsDoubleTheScoreAndAreSpent() {
        // The word worth 2 on plain cells is expected to score 8 with the flags at indexes 1 and 2
        // under it. The flag of cell (0,1) is expected to fall back to 0.
        AppDriver app = play(ROWS, "0560000000000000000000000", 0);
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2}, new int[]{0, 3});
        assertEquals("8/101", text(app, "scoreView"));
        assertEquals(0, app.board().gameBoard.cells[0][1].getFlag());
    }

    @Test
    public void theJokerStandsForAnyLetter() {
        // Row 0 becomes C, the joker character, then T. The message shows whichever letter the
        // joker stood for.
        AppDriver app = play("C\u273bT  " + ROWS.substring(5), NO_FLAGS, 0);
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        assertTrue(message(app).getText().toString().matches("C[A-Z]T"));
        assertEquals("1/101", text(app, "scoreView"));
    }

    @Test
    public void anUnknownWordIsStruckThroughWithItsNotice() {
        // Unlike play, this leaves STR_INFO_115 unset, and after 600 ms the notice dialog's second
        // visible text is expected to explain the strike-through.
        AppDriver app = board("BOARD_CHARS", ROWS, "BOARD_FLAGS", NO_FLAGS, "STR_INFO_104", "1");
        app.touch(new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 0});
        assertEquals("TAC", message(app).getText().toString());
        assertTrue((message(app).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("0/101", text(app, "scoreView"));
        assertEquals('T', at(app, 0, 2));
        app.waitFor(600);
        assertEquals("This word is not in the dictionary, so it is struck through.", AppDriver.find(app.dialog().getWindow().getDecorView(), TextView.class).get(1).getText().toString());
    }

    @Test
    public void aWordOfOneRepeatedLetterIsInvalidWithoutPenalty() {
        AppDriver app = play(ROWS, NO_FLAGS, 3);
        // AAA on row 4 is expected to be shown neither struck through nor scored, so the score
        // stays 3 and the letters stay in place.
        app.touch(new int[]{4, 0}, new int[]{4, 1}, new int[]{4, 2});
        assertEquals("AAA", message(app).getText().toString());
        assertEquals(0, message(app).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("3/101", text(app, "scoreView"));
        assertEquals('A', at(app, 4, 0));
    }

    @Test
    public void thePlayersOwnWordsScore() throws Exception {
        AppDriver app = new AppDriver();
        // The file is written before play builds the driver that reads it. The first driver is
        // needed only for the files directory, and the file outlives it because it is on disk.
        try (FileWriter added = new FileWriter(new File(app.app.getFilesDir(), "add_english"))) {
            added.write("tac\n");
        }
        app = play(ROWS, NO_FLAGS, 0);
        app.touch(new int[]{0, 2}, new int[]{0, 1}, new int[]{0, 0});
        assertEquals("1/101", text(app, "scoreView"));
    }

    @Test
    public void touchesAreDroppedWhileAWordIsClearing() {
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        // A word is expected to push lastMoveTime at least 500 ms ahead. Pushing it a minute
        // further, then sending events straight to a tile and so bypassing the driver's wait,
        // leaves touchState at 0. After it is reset, a single tap is expected to set touchState to
        // 3.
        long before = System.currentTimeMillis();
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        WordBoard board = app.board().gameBoard;
        assertTrue(board.lastMoveTime >= before + 500);
        board.lastMoveTime = System.currentTimeMillis() + 60000;
        LetterTile dog = board.cells[1][0];
        long now = android.os.SystemClock.uptimeMillis();
        dog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        dog.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0, board.touchState);
        board.lastMoveTime = 0;
        app.touch(new int[]{1, 0});
        assertEquals(3, board.touchState);
    }

    @Test
    public void draggingALetterToAFreeCellCostsNothingAndEndsTheTurn() {
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        app.touch(new int[]{0, 3}, new int[]{0, 4});
        assertEquals('S', at(app, 0, 4));
        assertEquals(' ', at(app, 0, 3));
        app.waitFor(200);
        assertEquals("0/101", text(app, "scoreView"));
        // Ending the turn is expected to add one letter: the 13 letters of ROWS become 14.
        assertEquals(14, letters(app));
    }

    @Test
    public void tappedMovesCostNothingOneOrTwoPoints() {
        AppDriver app = play(ROWS, NO_FLAGS, 5);
        // Three tapped moves from a score of 5. S reaches (2,2) through empty cells at no cost,
        // leaving 5. D reaches the walled-in free cell (4,3) for 1 point, leaving 4. A and G trade
        // places for 2 points, leaving 3.
        app.touch(new int[]{0, 3});
        app.touch(new int[]{2, 2});
        app.waitFor(700);
        assertEquals('S', at(app, 2, 2));
        assertEquals("5/101", text(app, "scoreView"));

        app = play(ROWS, NO_FLAGS, 5);
        app.touch(new int[]{1, 0});
        app.touch(new int[]{4, 3});
        app.waitFor(700);
        assertEquals('D', at(app, 4, 3));
        assertEquals("4/101", text(app, "scoreView"));

        app = play(ROWS, NO_FLAGS, 5);
        app.touch(new int[]{0, 1});
        app.touch(new int[]{1, 2});
        app.waitFor(700);
        assertEquals('G', at(app, 0, 1));
        assertEquals('A', at(app, 1, 2));
        assertEquals("3/101", text(app, "scoreView"));
    }

    @Test
    public void aMoveWithTooFewPointsIsRefusedWithAPenaltyMark() {
        // With only 1 point the swap is refused. Both letters stay, "-2" is shown as feedback, the
        // score stays 1, and a notice is expected after 600 ms.
        AppDriver app = play(ROWS, NO_FLAGS, 1);
        app.touch(new int[]{0, 0});
        app.touch(new int[]{1, 2});
        assertEquals('C', at(app, 0, 0));
        assertEquals('G', at(app, 1, 2));
        assertEquals("-2", text(app, "feedbackView"));
        assertEquals("1/101", text(app, "scoreView"));
        app.waitFor(600);
        assertEquals("Not enough points: a swap costs 2 points.", AppDriver.find(app.dialog().getWindow().getDecorView(), TextView.class).get(1).getText().toString());
    }

    @Test
    public void bombsClearTheirNeighboursTheBoardOrAPair() {
        // The flag at index 7 sits on row 1, column 2. Tapping it clears the 3x3 block of rows 0
        // to 2 and columns 1 to 3. The flag at the same index with 9 clears all 21 letters. With
        // 7, the board waits for a second tap, which removes only X, leaving 20.
        AppDriver app = play("CATS " + "DO SX" + " ATSX" + "HENS " + "BEESX", "0000000800000000000000000", 0);
        app.touch(new int[]{1, 2});
        app.waitFor(600);
        assertEquals("C    " + "D   X" + "    X" + "HENS " + "BEESX", chars(app));
        assertEquals(0, app.board().gameBoard.cells[1][2].getFlag());

        app = play("CATS " + "DO SX" + " ATSX" + "HENS " + "BEESX", "0000000900000000000000000", 0);
        app.touch(new int[]{1, 2});
        app.waitFor(600);
        assertEquals(0, letters(app));

        app = play("CATS " + "DO SX" + " ATSX" + "HENS " + "BEESX", "0000000700000000000000000", 0);
        app.touch(new int[]{1, 2});
        assertEquals(4, app.board().gameBoard.touchState);
        app.touch(new int[]{4, 4});
        app.waitFor(600);
        assertEquals(' ', at(app, 4, 4));
        assertEquals(0, app.board().gameBoard.cells[1][2].getFlag());
        assertEquals(20, letters(app));
    }

    static String chars(AppDriver app) {
        StringBuilder text = new StringBuilder();
        // The 25 characters, row by row and without separators, in the same layout as the strings
        // passed to play.
        for (LetterTile[] row : app.board().gameBoard.cells) {
            for (LetterTile cell : row) {
                text.append(cell.getChar());
            }
        }
        return text.toString();
    }

    @Test
    public void reaching101PointsWinsTheLevel() {
        // From 100 points at stored level 3, the 1 point for CAT reaches 101. The store holds
        // level 4 while the dialog is open. After the positive button the level view reads 5 and
        // the score restarts at 0.
        AppDriver app = play(ROWS, NO_FLAGS, 100, "CURRENT_LEVEL", "3");
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("Level passed!", shadowOf(dialog).getTitle().toString());
        assertEquals(" 101 points. On to the next level!", shadowOf(dialog).getMessage().toString());
        assertEquals("4", StateStore.getInstance(app.app).getString("CURRENT_LEVEL"));

        app.button(AlertDialog.BUTTON_POSITIVE);

        assertEquals("5", text(app, "level"));
        assertEquals("0/101", text(app, "scoreView"));
    }

    @Test
    public void afterTheLastLevelTheDifficultyDialogOpens() {
        // From the last level index, the win stores "1000". The second dialog is expected only
        // after 2100 ms, with CellData.dialogOpen set.
        AppDriver app = play(ROWS, NO_FLAGS, 100, "CURRENT_LEVEL", String.valueOf(PuzzleState.lastIndex));
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        assertEquals("All levels passed!", shadowOf(app.dialog()).getTitle().toString());
        assertEquals("1000", StateStore.getInstance(app.app).getString("CURRENT_LEVEL"));
        app.waitFor(2100);
        assertEquals("What next?", shadowOf(app.dialog()).getTitle().toString());
        assertTrue(CellData.dialogOpen);
    }

    @Test
    public void aBoardEmptiedByAWordIsSownAgain() {
        // CAT followed by 22 spaces fills the 25 cells. Once CAT clears, the empty board is
        // expected to hold 1 new letter.
        AppDriver app = play("CAT " + "                     ", NO_FLAGS, 0);
        app.touch(new int[]{0, 0}, new int[]{0, 1}, new int[]{0, 2});
        app.waitFor(600);
        assertEquals(1, letters(app));
    }

    @Test
    public void pathsRunOrthogonallyThroughFreeCells() {
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        LetterTile[][] cells = app.board().gameBoard.cells;
        // On this board, from S at (0,3) to (2,0) is open through the empty cells. (4,3) is walled
        // in by B, A and X, so D at (1,0) cannot reach it. From (0,0) to (0,1) fails because C is
        // boxed in by letters and the target cell holds A.
        assertTrue(WordBoard.isPathPossible(5, cells, 0, 3, 2, 0));
        assertFalse(WordBoard.isPathPossible(5, cells, 1, 0, 4, 3));
        assertFalse(WordBoard.isPathPossible(5, cells, 0, 0, 0, 1));
    }

    @Test
    public void theJokerMatchesOnlyWordsOfTheSameLength() {
        // A joker pattern is expected to match a word only of its own length. The dictionary is
        // expected to find nothing for ten jokers and to map "Cat" to "cat".
        assertTrue(CellData.matches("c\u273bt", "cat"));
        assertFalse(CellData.matches("c\u273bt", "cats"));
        AppDriver app = play(ROWS, NO_FLAGS, 0);
        assertNull(app.board().gameBoard.dictionary.findWord("\u273b\u273b\u273b\u273b\u273b\u273b\u273b\u273b\u273b\u273b"));
        assertEquals("cat", app.board().gameBoard.dictionary.findAlias("Cat"));
    }
}
