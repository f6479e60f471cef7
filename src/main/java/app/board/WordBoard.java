/*
 * Runs the letter grid of a word game. Each turn it places one drawn letter or a whole word chosen
 * by a solver, may show one notice, and may scatter bonus or bomb flags. It turns touch events
 * into word traces, letter drags, held-letter moves and bomb taps, and scores finished words
 * against one or two dictionaries. The cells array, the traced-cell list and the touch fields are
 * shared by all methods, and touchState carries the gesture in progress from ACTION_DOWN through
 * ACTION_MOVE to ACTION_UP. In prompt mode a shared history of the words hinted in recent turns
 * links showHint, nextTurn and scoring, while solver threads search the board for words.
 */
package app.board;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

import app.board.listeners.BoardTaskRunnable;
import app.board.ui.BoardNotifier;
import app.prompt.CandidateScore;
import app.prompt.PromptCandidate;
import app.prompt.PromptDictionary;
import app.prompt.SearchController;
import app.prompt.PromptSearcher;
import app.common.SoundHolder;
import anim.CellListener;
import app.board.CellData;
import app.settings.AppSettings;
import app.util.DelayedAction;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public final class WordBoard {

    /**
     * Null when the context is not a BoardHost; the code below casts it to BoardActivity before
     * calling showNotice, showMessage and the other host methods.
     */
    public final BoardHost activity;

    public final Context context;
    public final RelativeLayout layout;
    /**
     * Supplies the letters string, a digit string of matching frequencies and a three-slot
     * recent-letter history, which nextTurn's weighted draw reads and updates.
     */
    public final LetterTable letterWeights;
    /**
     * General word list, consulted through findWord when a traced word is not scored through the
     * prompt dictionary.
     */
    public CellData dictionary = null;

    /**
     * This field, both solvers and the history stay null unless prompt mode is on at construction;
     * the dictionary and history are process-wide instances shared by every board.
     */
    public PromptDictionary wordBank = null;
    /**
     * primarySolver runs the hint search started after each turn, while secondarySolver is only
     * used inside nextTurn to pick a whole word to place.
     */
    public SearchController primarySolver = null;
    public SearchController secondarySolver = null;
    /**
     * history.target holds a LinkedList of at most five HashMaps, one per recent turn, each
     * mapping a hinted word to 1 (shown as a hint) or 2 (shown as the best hint).
     */
    public StateStore history = null;

    /**
     * The solvers are created in the constructor with this initial value of 5, and nextTurn copies
     * solver.size rows and columns into them.
     */
    public int size = 5;
    /**
     * Indexed cells[i][j]; it stays null until assigned elsewhere, and isBoardReady and
     * countFreeCells check for that, while most loops here assume it is set.
     */
    public LetterTile[][] cells = null;
    /**
     * The letter or pair bomb held after a tap (states 3 and 4), waiting for a second tap.
     */
    public LetterTile holdCell = null;
    /**
     * The cell taken on ACTION_DOWN; every gesture starts from it.
     */
    public LetterTile selectedCell = null;
    /**
     * The current drop cell while a letter is dragged (state 2).
     */
    public LetterTile targetCell = null;
    /**
     * Cells of the word being traced, in touch order; each entry is an orthogonal neighbour of the
     * one before it.
     */
    public final ArrayList<LetterTile> selectedCells = new ArrayList<>();
    /**
     * Floating tile showing the dragged letter; resetPreview empties and hides it again.
     */
    public LetterTile previewCell = null;
    /**
     * Passed to the TileSwapper animations of a held-letter move.
     */
    public LetterTile cellAnimFrom = null;
    public LetterTile cellAnimTo = null;

    /**
     * 0 idle, 1 tracing a word, 2 dragging a letter, 3 a letter held after a tap, 4 a pair bomb
     * held, 10 game finished; these are the only values set here.
     */
    public int touchState = 0;
    /**
     * Set once a move has started a drag or a trace, so the following ACTION_UP does not also
     * treat the touch as a tap that holds the letter.
     */
    public boolean moveHandled = false;
    /**
     * Set to half a second past the moment a bomb, score or move action finished; resetTouch sets
     * it back to 0.
     */
    public long lastMoveTime = 0;
    /**
     * Counts completed turns; the notices and flag placement in nextTurn compare against it.
     */
    public int turnCount = 0;
    /**
     * Turn on which the last bonus flag 5 or 6 was placed; another one needs at least three more
     * turns.
     */
    public int lastFlagTurn = 0;

    public int maxStars = 6;
    public int hintLimit = 3;
    /**
     * Width and height in pixels given to tiles made by createCell.
     */
    public int cellSize = 60;
    public int cellPixelCount = 66;
    public int wrongGuessCount = 0;

    public int skipCount = 0;
    public LetterTile pendingCell = null;

    /**
     * Every board builds its letter table and word list; in prompt mode it also creates the shared
     * prompt dictionary and state store on first use, plus two solvers over that dictionary, told
     * apart by the last argument 0 or 1.
     */
    public WordBoard(Context context, RelativeLayout layout) {

        this.context = context;
        this.activity = (context instanceof BoardHost) ? (BoardHost) context : null;
        this.layout = layout;

        this.letterWeights = new LetterTable(context);
        this.dictionary = new CellData(context);
        if (AppSettings.isPromptMode()) {
            if (PromptDictionary.instance == null) {
                PromptDictionary.instance = new PromptDictionary(context);
            }
            this.wordBank = PromptDictionary.instance;
            this.primarySolver = new SearchController(size, wordBank, 0);
            this.secondarySolver = new SearchController(size, wordBank, 1);

            if (StateStore.defaultInstance == null) {
                StateStore store = new StateStore();
                store.target = new LinkedList<>();
                StateStore.defaultInstance = store;
            }
            this.history = StateStore.defaultInstance;
        }

    }

    /**
     * Reports whether (x2, y2) can be reached from (x1, y1) by steps up, down, left or right
     * through available cells. Example on a 3 by 3 grid whose row x = 1 is fully occupied: (0,0)
     * to (2,0) is impossible, while (0,0) to (0,2) succeeds along row 0 if its cells are
     * available.
     */
    public static boolean isPathPossible(int size, LetterTile[][] cells, int x1, int y1, int x2, int y2) {

        // Fresh arrays on each call; both must match the grid size that searchPath indexes.
        boolean[][] visited = new boolean[size][size];
        boolean[][] available = new boolean[size][size];

        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                visited[i][j] = false;
                available[i][j] = cells[i][j].isAvailable();
            }
        }
        // The start usually holds the letter being moved, so without this the search would stop on
        // its first cell.
        available[x1][y1] = true;

        return searchPath(size, visited, available, x1, y1, x2, y2);
    }

    /**
     * Depth-first search used by isPathPossible. Leaving the grid, meeting a cell already on the
     * current path and meeting an unavailable cell all end a branch before the target test, so an
     * unavailable target always yields false.
     */
    public static boolean searchPath(int size, boolean[][] visited, boolean[][] available, int x, int y, int x2, int y2) {

        if (x < 0 || x >= size || y < 0 || y >= size || visited[x][y] || available[x][y] == false) {
            return false;
        }

        if (x == x2 && y == y2) {
            return true;
        }

        // The mark keeps the current path from looping back through this cell.
        visited[x][y] = true;
        boolean isReachable = searchPath(size, visited, available, x + 1, y, x2, y2)
                || searchPath(size, visited, available, x - 1, y, x2, y2)
                || searchPath(size, visited, available, x, y + 1, x2, y2)
                || searchPath(size, visited, available, x, y - 1, x2, y2);

        // Unmarking on the way back lets other branches pass through this cell and leaves visited
        // all false once the outermost call returns.
        visited[x][y] = false;

        return isReachable;
    }

    /**
     * Writes the grid as two row-major strings of size*size characters: the letters, and each flag
     * as the character '0' plus the flag, so flag 7 is stored as '7'. It does nothing while cells
     * is missing or its length disagrees with size.
     */
    public final void saveBoard() {
        if (size == 0 || cells == null || cells.length != size) {
            return;
        }

        Log.d("Board", "updateStore mSize=" + size + " mCells.length=" + cells.length);

        StringBuilder chars = new StringBuilder();
        StringBuilder flags = new StringBuilder();
        // setLength pads with zero characters, and the loop below overwrites every slot.
        chars.setLength(size * size);
        flags.setLength(size * size);

        int position = 0;
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                chars.setCharAt(position, cells[i][j].getChar());
                flags.setCharAt(position, (char) (cells[i][j].getFlag() + '0'));
                position++;
            }
        }
        StateStore.getInstance(context).putString("BOARD_CHARS", chars.toString());
        StateStore.getInstance(context).putString("BOARD_FLAGS", flags.toString());
    }

    /**
     * Stores the prompt dictionary's score table in the app's private rank file, first the Integer
     * 2 and then the scores object; classic mode returns without writing. Any exception, including
     * one from a null dictionary, is caught and only printed, so callers cannot tell whether the
     * save worked.
     */
    public final void saveWords() {
        if (AppSettings.isClassicMode()) {
            return;
        }

        Context context = this.context;
        PromptDictionary dict = this.wordBank;

        try {
            FileOutputStream outputStream = context.openFileOutput(PromptDictionary.getRankFileName(context), Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            objectOutputStream.writeObject(2);
            objectOutputStream.writeObject(dict.scores);

            objectOutputStream.close();
            outputStream.close();
        }
        catch (Exception fex) {
            fex.printStackTrace();
        }
    }

    /**
     * Starts a FlipAnimator that takes the cell from its current text colour and letter background
     * to the flash background, with a stroke matching a flagged or plain cell. The timing
     * arguments are 150 and 350, and a StateStore wrapping the cell goes in as the last argument.
     */
    public final void flashCell(final LetterTile cell) {
        int fromTextColor = cell.getCurrentTextColor();
        int fromBgndColor = context.getResources().getColor(cell.getCharBgndID());
        int toBgndColor = context.getResources().getColor(R.color.flash_background);
        int toStrokeColor = context.getResources().getColor(cell.isFlagged() ? R.color.cell_fixed : R.color.cell_background);

        new FlipAnimator(cell, fromTextColor, fromBgndColor, toBgndColor, toBgndColor, toStrokeColor, toStrokeColor, 150L, 350L, new StateStore(cell)).startAnimations();
    }

    /**
     * Restores the normal colours of every traced cell except the held one, whose held colouring
     * must stay visible, then empties the list.
     */
    public final void clearSelection() {
        ArrayList<LetterTile> selectedList = selectedCells;

        for (LetterTile selectedCell : selectedList) {
            if (selectedCell != holdCell) {
                selectedCell.applyColors();
            }
        }

        selectedList.clear();
    }

    /**
     * Undoes drag visuals: in state 2 the source cell gets its normal colours and no underline,
     * and the preview tile is emptied, given its preview colours and hidden. touchState itself is
     * left to the caller.
     */
    public final void resetPreview() {
        if (touchState == 2 && selectedCell != null) {
            selectedCell.applyColors();
            selectedCell.clearUnderline();
        }

        if (previewCell != null) {
            previewCell.clearChar();
            previewCell.setTextColor(previewCell.getContext().getResources().getColor(R.color.preview_text));
            previewCell.setBackgroundResource(R.color.preview_background);
            previewCell.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when nothing is held; otherwise it recolours the held cell and forgets it.
     */
    public final void clearHold() {
        if (holdCell == null) {
            return;
        }
        holdCell.applyColors();
        holdCell = null;
    }

    /**
     * Ends any gesture: the hold, drag target and traced word are cleared and recoloured, and the
     * closing assignments leave the board idle with no selected or held cell, whatever the
     * starting state. This resets state 10 too, which is why finishGame sets 10 only after calling
     * it.
     */
    public final void resetTouch() {
        clearHold();

        if (touchState == 3) {
            selectedCell = null;
            touchState = 0;
        }
        clearTarget();
        clearSelection();

        if (touchState == 1) {
            selectedCell = null;
            touchState = 0;
        }
        clearHold();

        if (touchState == 4) {
            selectedCell = null;
            touchState = 0;
        }

        holdCell = null;
        selectedCell = null;
        touchState = 0;
        moveHandled = false;
        lastMoveTime = 0;
    }

    /**
     * Ends a drag: hides the preview, restores the target's colours and, only if a drag was in
     * progress, returns to idle.
     */
    public final void clearTarget() {
        resetPreview();

        if (targetCell != null) {
            targetCell.applyColors();
            targetCell = null;
        }

        if (touchState == 2) {
            selectedCell = null;
            touchState = 0;
        }
    }

    /**
     * Shows the end-of-game dialog: result 0 is a lost level, 1 a won level with the score in
     * front of the message, and 2 the end of all levels. A second call returns at once because
     * state 10 is already set.
     */
    public final void finishGame(int result, int score) {
        if (touchState == 10) {
            return;
        }

        // Stops the hint search and drops all recorded hints.
        if (AppSettings.isPromptMode()) {
            primarySolver.stop();
            history.target = new LinkedList<>();
        }
        // resetTouch would clear state 10 and clearBoard refuses to run in it, so both come before
        // touchState is set.
        resetTouch();
        clearBoard();

        // From here isBusy is true, and nextTurn and clearBoard do nothing.
        touchState = 10;

        MessageDialog dialog = new MessageDialog(this, context);

        // Applies the app's language before the strings below are read.
        AppSettings.applyLocale(context);

        String message;
        String title;
        switch (result) {
            case 0:
                message = context.getString(R.string.level_lost_message);
                title = context.getString(R.string.level_lost_title);
                break;

            case 1:
                // Pads the score to five characters for scores up to 999: 123 gives " 123 ", 42
                // gives " 42  " and 7 gives "  7  ".
                if (score >= 100) {
                    message = " " + score + " ";
                }
                else if (score >= 10) {
                    message = " " + score + "  ";
                }
                else {
                    message = "  " + score + "  ";
                }
                message = message + context.getString(R.string.level_won_message);
                title = context.getString(R.string.level_won_title);
                break;

            case 2:
                message = context.getString(R.string.all_levels_message);
                title = context.getString(R.string.all_levels_title);
                break;

            // Any other result shows no dialog, yet the board is already cleared and stays in
            // state 10.
            default:
                return;
        }
        dialog.show(message, title);
    }

    /**
     * Counts traced cells carrying flag 5 or 6; the inner break counts each cell at most once.
     * Scoring adds 2 points per counted cell.
     */
    public final int countFlagged() {
        final int mustFlag[] = {
            5,
            6
        };
        int count = 0;
        for(LetterTile cell : selectedCells) {
            for( int j: mustFlag) {
                if(cell.flag == j) {
                    ++count;
                    break;
                }
            }
        }

        return count;
    }

    /**
     * Returns how many cells are not empty; in prompt mode nextTurn runs again while this is 3 or
     * less.
     */
    public final int countUnfilled() {
        int count = 0;

        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (!cells[i][j].isEmpty()) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Counts available cells; with no grid yet it returns 1, so callers testing for zero do not
     * treat the missing grid as a full board.
     */
    public final int countFreeCells() {
        if (cells == null) {
            return 1;
        }

        int count = 0;
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (cells[i][j].isAvailable()) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Makes a hidden, disabled, blank tile of cellSize pixels with preview colours; resetPreview
     * returns the preview tile to this same look after a drag.
     */
    public final LetterTile createCell() {

        LetterTile loc = new LetterTile(context);
        loc.setup(' ', (short) 0, 0, 0, cellSize);

        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cellSize, cellSize);
        param.leftMargin = 0;
        param.bottomMargin = 0;
        loc.setLayoutParams(param);

        loc.setTextColor(loc.getContext().getResources().getColor(R.color.preview_text));
        loc.setBackgroundResource(R.color.preview_background);
        loc.setEnabled(false);
        loc.setVisibility(View.GONE);
        return loc;
    }

    /**
     * Puts a letter on cell (i, j), recolours it and starts a 500 ms fade to half opacity whose
     * listener is a CellListener built with code 7.
     */
    public final void setCellChar(int i, int j, char ch) {
        LetterTile localCell = cells[i][j];

        localCell.setChar(ch);
        localCell.applyColors();
        localCell.animate().setDuration(500L).alpha(0.5f).setListener(new CellListener(7, localCell));
    }

    /**
     * Places flag `flag` on a random blank selectable cell. It returns false if any cell already
     * has this flag, if there are no blank selectable cells or more than 6 times divisor of them,
     * or if the roll fails. The flag's notice is shown only when isFlagvalid is false, which
     * nextTurn passes as "no notice shown yet this turn".
     */
    public final boolean insertFlag(final short flag, float divisor, boolean isFlagvalid) {
        boolean isNeedMore;

        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (cells[i][j].hasFlag(flag)) {
                    return false;
                }
            }
        }

        int freeCount = 0;
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (cells[i][j].letter == ' ' && cells[i][j].isSelectable()) {
                    ++freeCount;
                }
            }
        }

        // Example: with divisor 1.3 the limit is 7.8, so up to 7 blank selectable cells still
        // allow a flag.
        if (freeCount == 0 || freeCount > 6.0f * divisor) {
            return false;
        }

        int diff = freeCount - 1;
        // The chance in percent is 25*divisor - 4*(blank cells - 1): divisor 1.0 with 3 blank
        // cells gives 17, with 6 it gives 5, and divisor 1.6 with 1 blank cell gives 40.
        isNeedMore = new Random().nextInt(100) < 25.0f * divisor - 4.0f * diff;
        if (!isNeedMore) {
            return false;
        }

        int freeIndex = 0;
        // bomb is a position among the blank selectable cells in row-major order, and the scan
        // below stops on that cell.
        int bomb = new Random().nextInt(freeCount);
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (cells[i][j].letter == ' ' && cells[i][j].isSelectable()) {
                    if (freeIndex++ == bomb) {
                        cells[i][j].setFlag(flag);
                        cells[i][j].applyColors();
                        // Setting i to size ends the outer loop after the inner break.
                        i = size;
                        break;
                    }
                }
            }
        }

        if (isFlagvalid == false) {
            ((BoardActivity) activity).showNotice(flag);
        }

        Log.d("Board", "insertFlagBomb " + flag + " indexCell=" + bomb);
        return true;
    }

    /**
     * True only after finishGame, until something calls resetTouch.
     */
    public final boolean isBusy() {
        return touchState == 10;
    }

    public final boolean isEmpty() {
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (!cells[i][j].isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isBoardReady() {
        if (cells == null) {
            return false;
        }
        return true;
    }

    /**
     * Uses the tiles' own row and column, so both must belong to this grid; a null on either side
     * means no path.
     */
    public final boolean canConnect(LetterTile a, LetterTile b) {
        if (a == null || b == null) {
            return false;
        }
        return isPathPossible(size, cells, a.getI(), a.getJ(), b.getI(), b.getJ());
    }

    /**
     * Letters of the traced cells in touch order; shown as the running word while tracing.
     */
    public final String getSelectedWord() {
        final StringBuilder sb = new StringBuilder(selectedCells.size());

        for (LetterTile letterTile : selectedCells) {
            sb.append(letterTile.getChar());
        }
        return sb.toString();
    }

    /**
     * Advances one turn. It adds a letter or a whole solver word, may show one notice, may place a
     * bonus or bomb flag, then starts the hint search on the new board. It returns false when the
     * game is finished or no cell is available. In prompt mode it calls itself again while 3 or
     * fewer cells hold something, so one call can add several letters and turns.
     */
    public final boolean nextTurn() {
        if (touchState == 10) {
            return false;
        }

        if (AppSettings.isPromptMode()) {
            primarySolver.stop();
            // Keeps at most five turns of hint records: the oldest is dropped before this turn's
            // empty map is added.
            LinkedList turns = (LinkedList) history.target;
            if (turns.size() >= 5) {
                turns.poll();
            }
            turns.add(new HashMap());
            // Clears the previous turn's hint colouring and underlines.
            refreshCells();
        }

        int freeCount = countFreeCells();
        if (freeCount == 0) {
            return false;
        }

        // In classic mode a wildcard is sometimes added while none is on the board
        boolean needWildcard = false;
        // Also feeds the wildcard notice check later in this turn.
        int wildcardCount = 0;
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                if (cells[i][j].letter == '\u273b') {
                    ++wildcardCount;
                }
            }
        }
        // Example: in classic mode with no wildcard on the board, a roll of 0 to 4 out of 100
        // makes this turn's letter a wildcard, a 5% chance.
        if (AppSettings.isClassicMode() && wildcardCount == 0 && new Random().nextInt(100) < 5) {
            needWildcard = true;
        }

        boolean candidatePlaced = false;

        // Most of the time the solver places the letters of a whole word instead of a single letter
        if (AppSettings.isPromptMode() && new Random().nextInt(10) < 7 && AppSettings.isClassicMode() == false) {

            // Copies the board into the secondary solver, starts one PromptSearcher thread per
            // cell and waits on the latch, so the candidate list is read only after the search
            // ends or the wait is interrupted.
            SearchController solver = secondarySolver;

            if (solver != null) {
                LetterTile[][] boardCells = cells;
                PromptDictionary solverDict = solver.dictionary;

                // The search runs when the dictionary is not yet loaded or has a non-empty word
                // index; otherwise the candidate list is read as it stands.
                if (solverDict.loaded == false || solverDict.wordIndex.isEmpty() == false) {
                    solver.stopped = false;

                    int boardSize = solver.size;
                    for (int i = 0; i < boardSize; ++i) {
                        for (int j = 0; j < boardSize; ++j) {
                            // The solver receives lowercase letters alongside the cells' flags.
                            solver.board[i][j] = Character.toLowerCase(boardCells[i][j].getChar());
                            solver.flags[i][j] = boardCells[i][j].getFlag();
                        }
                    }
                    // Old candidates and threads are cleared first, and stopped is set back to
                    // false after stop() so the new threads start with it false.
                    solver.clearPending();
                    solver.stop();
                    solver.stopped = false;

                    // One search thread per board cell
                    solver.threads = new Thread[boardSize][boardSize];
                    // The latch count equals the number of threads started, and await returns once
                    // the count reaches zero.
                    solver.latch = new CountDownLatch(boardSize * boardSize);
                    for (int i = 0; i < boardSize; ++i) {
                        for (int j = 0; j < solver.size; ++j) {
                            StateStore callback = new StateStore(solver);
                            PromptSearcher task = new PromptSearcher(solver.size, solver.dictionary, solver.board, solver.flags, i, j, callback);
                            solver.threads[i][j] = new Thread(task);
                            solver.threads[i][j].start();
                        }
                    }

                    try {
                        solver.latch.await();
                    }
                    catch (InterruptedException e) {
                        // an interrupted wait just continues with what was found so far
                    }
                    // Handler() binds to the calling thread's looper; DelayedAction code 16 for
                    // the solver runs there one second later.
                    new Handler().postDelayed(new DelayedAction(16, solver), 1000L);
                }

                PromptCandidate bestCandidate;
                // The candidate list is read and updated while holding its monitor.
                synchronized (solver.candidates) {
                    bestCandidate = null;
                    if (!solver.candidates.isEmpty()) {
                        for (PromptCandidate candidate : (ArrayList<PromptCandidate>) solver.candidates) {
                            // A rank of 0 is replaced by the candidate's bonus before comparing.
                            if (candidate != null && candidate.rank == 0) {
                                candidate.rank = candidate.bonus;
                            }
                        }

                        // Highest score wins, ties are decided at random
                        PromptCandidate best = null;
                        // Starting at 0 means a candidate with negative rank is never chosen,
                        // while a rank-0 candidate can still win the coin flip. Example with ranks
                        // 3, 5, 5: the first 5 replaces 3, and the second 5 replaces it half of
                        // the time.
                        int bestScore = 0;
                        for (PromptCandidate candidate : (ArrayList<PromptCandidate>) solver.candidates) {
                            if (candidate != null) {
                                int score = candidate.rank;
                                if (score > bestScore || (score == bestScore && new Random().nextInt(2) != 0)) {
                                    bestScore = candidate.rank;
                                    best = candidate;
                                }
                            }
                        }

                        if (best != null) {
                            // A new candidate is built from the winner, and the usage counter at
                            // the winner's baseScore index is raised before the search is stopped.
                            bestCandidate = new PromptCandidate(best);
                            short[] usage = solver.dictionary.usageCounts;
                            if (usage != null) {
                                usage[bestCandidate.baseScore]++;
                            }
                        }
                        solver.stop();
                    }
                }

                if (bestCandidate != null) {
                    // baseScore is used as the word's index into the word bank; letter k of the
                    // word belongs to the cell at rows[k], cols[k].
                    String word = wordBank.entries[bestCandidate.baseScore].word.toUpperCase();
                    byte wildPos = bestCandidate.wildIndex;

                    for (int k = 0; k < bestCandidate.rows.length; ++k) {
                        // The wild position and cells already holding something are skipped, so
                        // this loop never overwrites a cell.
                        if (k != wildPos && cells[bestCandidate.rows[k]][bestCandidate.cols[k]].isEmpty()) {
                            setCellChar(bestCandidate.rows[k], bestCandidate.cols[k], word.charAt(k));
                        }
                    }
                    // Set even when every position was already filled, so the single-letter draw
                    // is skipped for this turn.
                    candidatePlaced = true;
                }
            }
        }

        if (candidatePlaced == false) {
            char letter;

            if (needWildcard) {
                letter = '\u273b';
            }
            else {
                // Counts each letter already on the board, ignoring blanks (code 32) and
                // wildcards.
                HashMap<Character, Integer> letterCount = new HashMap<>(46);

                for (int i = 0; i < size; ++i) {
                    for (int j = 0; j < size; ++j) {
                        char ch = cells[i][j].getChar();
                        if (ch != 32 && ch != '\u273b') {
                            Integer count = letterCount.get(ch);
                            letterCount.put(ch, count == null ? 1 : count + 1);
                        }
                    }
                }

                LetterTable weights = this.letterWeights;
                String freqText = weights.frequencies;
                int freqLen = freqText.length();
                int[] cumulativeWeights = new int[freqLen];
                char[] recent = weights.recent;
                String letters = weights.letters;

                // A letter's weight is its frequency digit times 100. It is 0 for the three most
                // recently drawn letters and for letters on the board more than 3 times or more
                // than half their digit. Otherwise it is divided by 1.5 per copy on the board, and
                // results under 100 drop to 0. Example with digit 4: absent 400, one copy 266, two
                // copies 177, three copies 0; with digit 1 a single copy already gives 0.
                int totalWeight = 0;
                for (int k = 0; k < freqText.length(); ++k) {
                    // Subtracting 48 turns a digit character into its value.
                    int freq = freqText.charAt(k) - 48;
                    char ch = letters.charAt(k);
                    Integer count = letterCount.get(ch);

                    int weight;
                    if (ch == recent[0] || ch == recent[1] || ch == recent[2]) {
                        weight = 0;
                    }
                    else if (count == null) {
                        weight = freq * 100;
                    }
                    else if (count.intValue() > 3) {
                        weight = 0;
                    }
                    else if (count.intValue() > 0.5f * freq) {
                        weight = 0;
                    }
                    else {
                        weight = (int) ((freq * 100.0f) / Math.pow(1.5, count.intValue()));
                        if (weight < 100) {
                            weight = 0;
                        }
                    }

                    totalWeight += weight;
                    // cumulativeWeights[k] holds the sum of weights 0 to k, so the array never
                    // decreases, as the binary search below needs.
                    cumulativeWeights[k] = totalWeight;
                }
                // nextInt needs a positive bound, so at least one letter must keep a nonzero
                // weight; target then lies in 1 to totalWeight.
                int target = new Random().nextInt(totalWeight) + 1;

                // Binary search for the letter at cumulative position 'target'
                int lo = 0;
                // Finds the first index whose running sum reaches target. Example: weights 400, 0,
                // 266 give sums 400, 400, 666, so targets 1 to 400 pick index 0, targets 401 to
                // 666 pick index 2, and the zero-weight letter is never picked.
                int hi = freqLen - 1;
                while (lo < hi) {
                    int mid = lo + (hi - lo) / 2;
                    if (cumulativeWeights[mid] < target) {
                        lo = mid + 1;
                    }
                    else {
                        hi = mid;
                    }
                }
                letter = letters.charAt(lo);

                // Update the recent-letters history (shift right)
                recent[2] = recent[1];
                // The drawn letter gets weight 0 for the next three draws from this table.
                recent[1] = recent[0];
                recent[0] = letter;
            }

            // The letter goes on a random available cell, counted in row-major order as in
            // insertFlag.
            int targetCell = new Random().nextInt(freeCount);
            int freeIndex = 0;
            for (int i = 0; i < size; ++i) {
                for (int j = 0; j < size; ++j) {
                    if (cells[i][j].isAvailable()) {
                        if (freeIndex++ == targetCell) {
                            setCellChar(i, j, letter);
                            i = size;
                            break;
                        }
                    }
                }
            }

            Log.d("Board", "nextChar char=" + letter + " indexFreeCell=" + targetCell);
        }

        // Only classic mode reports a wildcard, either one already on the board or the one drawn
        // this turn.
        boolean hasWildcard = AppSettings.isClassicMode() ? (needWildcard || wildcardCount > 0) : false;
        boolean actionShown = false;

        // Notices are tried in a fixed order, each only while every earlier showNotice call in
        // this chain returned false, so at most one of them returns true.
        PuzzleState puzzle = PuzzleState.getInstance();
        if (puzzle.matchesStage(0) && turnCount >= 0) {
            actionShown = ((BoardActivity) activity).showNotice((short) 104);
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 3) {
            actionShown = ((BoardActivity) activity).showNotice((short) (AppSettings.isClassicMode() ? 100 : 109));
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 4) {
            actionShown = ((BoardActivity) activity).showNotice((short) 101);
        }
        if (AppSettings.isPromptMode() && actionShown == false && puzzle.matchesStage(0) && countUnfilled() > 6) {
            actionShown = ((BoardActivity) activity).showNotice((short) 106);
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 6) {
            actionShown = ((BoardActivity) activity).showNotice((short) 102);
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 9) {
            actionShown = ((BoardActivity) activity).showNotice((short) 110);
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 13) {
            actionShown = ((BoardActivity) activity).showNotice((short) 111);
        }
        if (actionShown == false && puzzle.matchesStage(0) && turnCount > 17) {
            actionShown = ((BoardActivity) activity).showNotice((short) 112);
        }
        if (AppSettings.isClassicMode() && actionShown == false && puzzle.matchesStage(0) && turnCount > 21) {
            actionShown = ((BoardActivity) activity).showNotice((short) 105);
        }
        if (actionShown == false && hasWildcard && turnCount > 0) {
            actionShown = ((BoardActivity) activity).showNotice((short) 30);
        }
        if (AppSettings.isPromptMode() && actionShown == false && puzzle.matchesStage(1) && turnCount > 10) {
            actionShown = ((BoardActivity) activity).showNotice((short) 120);
        }
        // attempts 0 and attempts 1 use different turn thresholds: notice 131 after 25 or 5 turns,
        // notice 130 after 30 or 10.
        if (actionShown == false && ((puzzle.attempts == 0 && turnCount > 25) || (puzzle.attempts == 1 && turnCount > 5))) {
            actionShown = ((BoardActivity) activity).showNotice((short) 131);
        }
        if (actionShown == false && ((puzzle.attempts == 0 && turnCount > 30) || (puzzle.attempts == 1 && turnCount > 10))) {
            actionShown = ((BoardActivity) activity).showNotice((short) 130);
        }
        if (actionShown == false && puzzle.matchesStage(1) && turnCount > 15) {
            actionShown = ((BoardActivity) activity).showNotice((short) 150);
        }
        if (actionShown == false && puzzle.matchesStage(1) && turnCount > 0) {
            actionShown = ((BoardActivity) activity).showNotice((short) 1);
        }
        if (actionShown == false && puzzle.matchesStage(2) && turnCount > 0) {
            actionShown = ((BoardActivity) activity).showNotice((short) 2);
        }

        puzzle = PuzzleState.getInstance();

        // Labelled so that placing a bonus flag can skip the bomb flags below with break
        // placeFlag.
        placeFlag: {
            // Bonus flags start once attempts is non-zero or after turn 5, come at most once every
            // three turns, and need at least one selectable cell.
            if (PuzzleState.getInstance().attempts != 0 || turnCount > 5) {
                int selectableCount = 0;
                for (int i = 0; i < size; ++i) {
                    for (int j = 0; j < size; ++j) {
                        if (cells[i][j].isSelectable()) {
                            ++selectableCount;
                        }
                    }
                }

                if (selectableCount != 0 && turnCount >= lastFlagTurn + 3) {
                    int activeFlags = 0;

                    for (int i = 0; i < size; ++i) {
                        for (int j = 0; j < size; ++j) {
                            if (cells[i][j].flag == 5 || cells[i][j].flag == 6) {
                                ++activeFlags;
                            }
                        }
                    }

                    // Chances shrink with the bonus flags already on the board: with 0 or 1 of
                    // them flag 6 has 15% and flag 5 has 5%, with 2 it is 7% and 2%, with 3 it is
                    // 5% and 1%, and from 6 on flag 5 cannot appear.
                    int maxFlags = Math.max(1, activeFlags);
                    int chanceHigh = 15 / maxFlags;
                    int chanceLow = 5 / maxFlags;

                    int result;
                    if (new Random().nextInt(100) < chanceHigh) {
                        result = 6;
                    }
                    else {
                        result = 0;
                    }

                    // Flag 5 is tried only when flag 6 was not drawn and attempts lies between 9
                    // and PuzzleState.lastIndex, or is 1000 with at least 4 hints.
                    if (result == 0) {
                        PuzzleState currentPuzzle = PuzzleState.getInstance();
                        int attempts = currentPuzzle.attempts;
                        if ((attempts >= 9 && attempts <= PuzzleState.lastIndex) || (attempts == 1000 && currentPuzzle.hintCount >= 4)) {
                            if (new Random().nextInt(100) < chanceLow) {
                                result = 5;
                            }
                            else {
                                result = 0;
                            }
                        }
                    }

                    if (result != 0) {
                        int selectedFlagIndex = new Random().nextInt(selectableCount);
                        int cellCounter = 0;

                        for (int i = 0; i < size; ++i) {
                            for (int j = 0; j < size; ++j) {
                                if (cells[i][j].isSelectable()) {
                                    if (cellCounter++ == selectedFlagIndex) {
                                        cells[i][j].setFlag((short) result);
                                        cells[i][j].applyColors();

                                        i = size;
                                        break;
                                    }
                                }
                            }
                        }

                        Log.d("Board", "insertFlagX2 flag=" + result + " indexCell=" + selectedFlagIndex);

                        lastFlagTurn = turnCount;

                        // The flag's own notice appears only when no notice was shown earlier this
                        // turn.
                        if (actionShown == false) {
                            ((BoardActivity) activity).showNotice((short) result);
                        }
                        break placeFlag;
                    }
                }
            }

            // When no bonus flag was placed, bomb flags are tried from 9 down to 7. Each is gated
            // by attempts (from 43, 29 or 21 up to lastIndex) or, at attempts 1000, by hintCount
            // (8, 6 or 5). A later flag is tried only when the earlier one is gated off or
            // insertFlag returned false; the divisors 1.0, 1.3 and 1.6 make flag 7 the most likely
            // once it is allowed.
            if (!(((puzzle.attempts >= 43 && puzzle.attempts <= PuzzleState.lastIndex) || (puzzle.attempts == 1000 && puzzle.hintCount >= 8))
                    && insertFlag((short) 9, 1.0f, actionShown))) {
                if (!(((puzzle.attempts >= 29 && puzzle.attempts <= PuzzleState.lastIndex) || (puzzle.attempts == 1000 && puzzle.hintCount >= 6))
                        && insertFlag((short) 8, 1.3f, actionShown))) {
                    if ((puzzle.attempts >= 21 && puzzle.attempts <= PuzzleState.lastIndex) || (puzzle.attempts == 1000 && puzzle.hintCount >= 5)) {
                        insertFlag((short) 7, 1.6f, actionShown);
                    }
                }
            }
        }

        // Rises only after the notice and flag checks, which therefore saw the count from before
        // this turn.
        turnCount++;

        if (AppSettings.isPromptMode()) {
            int txc = countUnfilled();
            // With 3 or fewer non-empty cells another turn runs at once. Otherwise, outside
            // classic mode, the hint search starts on the new board, and if startSearch returns
            // false the host hides its extra views.
            if (txc <= 3) {
                return nextTurn();
            }
            else if (!AppSettings.isClassicMode() && !primarySolver.startSearch(cells)) {
                ((BoardActivity) activity).hideExtraViews();
            }
        }
        return true;
    }

    /**
     * Empties every cell, clears its transient flag and writes empty strings over the saved board;
     * does nothing once the game is finished.
     */
    public final void clearBoard() {

        if (touchState == 10) {
            return;
        }

        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                cells[i][j].resetTransientFlag();
                cells[i][j].clearChar();
            }
        }
        StateStore.getInstance(context).putString("BOARD_CHARS", "");
        StateStore.getInstance(context).putString("BOARD_FLAGS", "");
    }

    /**
     * Starts the hint search on the current letters when none has run yet (study mode).
     */
    public final void prepareSearch() {
        if (primarySolver.threads == null) {
            primarySolver.startSearch(cells);
        }
    }

    /**
     * Removes hint colouring and underlines by reapplying each cell's normal colours.
     */
    public final void refreshCells() {
        for (int i = 0; i < size; ++i) {
            for (int j = 0; j < size; ++j) {
                cells[i][j].applyColors();
                cells[i][j].clearUnderline();
            }
        }
    }

    /**
     * Shows a solver hint. A null hint clears the highlights and the meaning panel; a best hint
     * (current turn or reranked) marks the whole word; any other hint marks only its first
     * position or start cell. The word is then recorded in the newest history map with 2 for a
     * best hint or 1 otherwise, which lowers its points if the player traces it later. Returns
     * whether a notice was shown.
     */
    public final boolean showHint(PromptCandidate hint, boolean isCurrentTurn) {
        if (AppSettings.isClassicMode()) {
            return false;
        }

        BoardActivity activity = (BoardActivity) this.activity;

        if (hint == null) {
            refreshCells();
            activity.showWordMeaning(null, null, false);
            return false;
        }

        boolean isBestHint = isCurrentTurn || hint.reranked == true;
        boolean isHintHandled = false;

        if (isBestHint) {
            isHintHandled = highlightSolution(hint, false);
        }
        else if (AppSettings.isClassicMode() == false) {
            refreshCells();

            // With a wild position other than 0 the first cell is coloured and underlined here;
            // otherwise highlightSolution in first-only mode marks the start cell, and its return
            // value is not used.
            if (hint.wildIndex != 0) {
                cells[hint.rows[0]][hint.cols[0]].setTextColor(cells[hint.rows[0]][hint.cols[0]].getContext().getResources().getColor(R.color.hint_text));
                cells[hint.rows[0]][hint.cols[0]].setPaintFlags(cells[hint.rows[0]][hint.cols[0]].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            else {
                highlightSolution(hint, true);
            }

            if (PuzzleState.getInstance().matchesStage(0)) {
                isHintHandled = activity.showNotice((short) 117);
            }
        }

        // first is the word key stored in history, the same key onTouch looks up when the word is
        // traced.
        Pair<String, String> wordInfo = wordBank.getWordInfo(hint.baseScore);
        int newWordCost = 1;
        String wordText = wordInfo.first;
        String wordLocale = wordInfo.second;


        activity.showWordMeaning(wordText, wordLocale, isBestHint);

        String wordKey = wordInfo.first;
        if (isBestHint) {
            newWordCost = 2;
        }

        LinkedList turns = (LinkedList) history.target;
        // An empty history gets a map first, so the record has somewhere to go.
        if (turns.isEmpty()) {
            turns.add(new HashMap());
        }
        ((HashMap) turns.getLast()).put(wordKey, Short.valueOf((short) newWordCost));

        return isHintHandled;
    }

    /**
     * Colours the hint's word cells except the wild position, or only position 0 when firstOnly is
     * set. If the hint has a wild position, it then marks the wild cell as recipient and colours
     * the start cell as target. A negative wildIndex returns false right after the word colouring;
     * otherwise the result is whether stage-0 notice 118 was shown.
     */
    public final boolean highlightSolution(PromptCandidate hint, boolean firstOnly) {
        if (AppSettings.isClassicMode()) {
            return false;
        }

        boolean isHintHandled = false;
        refreshCells();

        for (int i = 0; i < hint.rows.length; ++i) {
            if (i != hint.wildIndex) {
                cells[hint.rows[i]][hint.cols[i]].setTextColor(cells[hint.rows[i]][hint.cols[i]].getContext().getResources().getColor(R.color.hint_text));
            }
            // With firstOnly the loop stops after position 0, even when position 0 is the wild one
            // and was left uncoloured.
            if (firstOnly) break;
        }

        if (hint.wildIndex != 0) {
            cells[hint.rows[0]][hint.cols[0]].setPaintFlags(cells[hint.rows[0]][hint.cols[0]].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        if (hint.wildIndex < 0) {
            return false;
        }
        boolean isWildPresent = false;

        for (int i = 0; i < hint.rows.length; ++i) {
            // Checks whether the start cell is one of the word's cells; the wild cell gets
            // recipient colouring only then, and only for a full highlight.
            if (hint.rows[i] == hint.startRow && hint.cols[i] == hint.startCol) {
                isWildPresent = true;
                break;
            }
        }

        cells[hint.rows[hint.wildIndex]][hint.cols[hint.wildIndex]].setRecipientColor(isWildPresent && firstOnly == false);

        cells[hint.startRow][hint.startCol].setTextColor(cells[hint.startRow][hint.startCol].getContext().getResources().getColor(R.color.hint_target_text));

        // With the wild position first, the start cell is underlined instead of position 0.
        if (hint.wildIndex == 0) {
            cells[hint.startRow][hint.startCol].setPaintFlags(cells[hint.startRow][hint.startCol].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (PuzzleState.getInstance().matchesStage(0)) {
            isHintHandled = ((BoardActivity) activity).showNotice((short) 118);
        }

        return isHintHandled;
    }

    /**
     * Handles one touch event on one cell. ACTION_DOWN records the touched cell. ACTION_MOVE turns
     * the first move into a letter drag (state 2) or a word trace (state 1) and then extends it.
     * ACTION_UP completes the gesture: a tap holds a letter or pair bomb or sets off a bomb flash,
     * a second tap moves or swaps the held letter, a release moves a dragged letter, and a
     * finished trace is scored.
     */
    public final void onTouch(LetterTile cell, int action) {

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (selectedCell == null) {
                    return;
                }

                int state = touchState;

                // Already dragging or tracing, or still on the touched cell: the gesture in
                // progress is updated. Only in state 0 or 3 does a move onto another cell start a
                // new gesture below.
                if ((state != 0 && state != 3) || selectedCell == cell) {
                    if (state == 2) {
                        if (targetCell == cell) {
                            return;
                        }

                        // Moving back onto the source cancels the drag but keeps selectedCell, so
                        // a further move can start a new gesture.
                        if (selectedCell == cell) {
                            resetPreview();

                            if (targetCell != null) {
                                targetCell.applyColors();
                                targetCell = null;
                            }
                            touchState = 0;
                            return;
                        }

                        // An unavailable or unreachable cell keeps the current target when the
                        // cell neighbours it (isNeighbor), so a slight overshoot can still drop
                        // there at ACTION_UP; a cell farther away clears the target.
                        if (cell.isAvailable() == false || canConnect(selectedCell, cell) == false) {
                            if (targetCell != null && cell.isNeighbor(targetCell) == false && targetCell != null) {
                                targetCell.applyColors();
                                targetCell = null;
                            }
                            return;
                        }

                        // A flagged cell becomes the target without the preview moving; the drop
                        // at ACTION_UP refuses flagged cells.
                        if (!cell.isFlagged()) {
                            previewCell.animate().setDuration(250L).x(cell.getX()).y(cell.getY());
                        }

                        if (targetCell != null) {
                            targetCell.applyColors();
                            targetCell = null;
                        }
                        targetCell = cell;

                        cell.setTextColor(cell.getContext().getResources().getColor(R.color.letter_text));
                        cell.setBackgroundResource(R.color.drag_target_background);
                        return;
                    }

                    if (state == 1) {
                        // Moving onto the last traced cell changes nothing, and empty cells never
                        // join a word.
                        if (selectedCells.size() <= 0 || selectedCells.get(selectedCells.size() - 1) != cell) {
                            if (cell.isEmpty()) {
                                return;
                            }

                            // Moving back onto the second-to-last cell removes the last one, and
                            // shrinking to a single cell ends the trace and returns to idle.
                            // Example: with C, A, T traced, moving back onto A drops T and shows
                            // CA.
                            if (selectedCells.size() > 1 && selectedCells.get(selectedCells.size() - 2) == cell) {
                                LetterTile tempCell = selectedCells.get(selectedCells.size() - 1);

                                tempCell.applyColors();
                                selectedCells.remove(tempCell);

                                if (selectedCells.size() <= 1) {
                                    touchState = 0;
                                    cell.applyColors();
                                    selectedCells.clear();
                                    ((BoardActivity) this.activity).showMessage("");
                                }
                                else {
                                    ((BoardActivity) this.activity).showMessage(getSelectedWord());
                                }
                                return;
                            }
                            // A cell can appear only once in a word.
                            if (selectedCells.contains(cell)) {
                                return;
                            }
                            // Only an orthogonal neighbour of the last cell extends the word; any
                            // other move is ignored.
                            if (cell.isOrthogonalNeighbor(selectedCells.get(selectedCells.size() - 1))) {
                                selectedCells.add(cell);
                                cell.applyDefaultStyle();
                                ((BoardActivity) this.activity).showMessage(getSelectedWord());
                                return;
                            }
                        }
                    }
                    return;
                }

                // First move away from the touched cell: start either a letter drag or a word selection
                clearHold();
                // A move away also ends a state-3 hold, so the held letter is released before the
                // new gesture is chosen.
                touchState = 0;

                // An available orthogonal neighbour of an unflagged touched cell starts a drag:
                // the preview tile takes the letter, sits on the source and slides to the
                // neighbour, and the source shows drag colours.
                if (cell.isAvailable() && !selectedCell.isFlagged() && selectedCell.isOrthogonalNeighbor(cell)) {
                    LetterTile startCell = selectedCell;
                    if (startCell != null && !startCell.isFlagged()) {
                        previewCell.setX(selectedCell.getX());
                        previewCell.setY(selectedCell.getY());
                        previewCell.setChar(selectedCell.getChar());

                        LetterTile sourceCell = selectedCell;
                        sourceCell.setTextColor(sourceCell.getContext().getResources().getColor(R.color.drag_source_text));
                        sourceCell.setBackgroundResource(sourceCell.getCharBgndID());

                        if (!cell.isFlagged()) {
                            previewCell.animate().setDuration(250L).x(cell.getX()).y(cell.getY());
                        }
                        previewCell.setVisibility(View.VISIBLE);

                        targetCell = cell;
                        cell.setTextColor(cell.getContext().getResources().getColor(R.color.letter_text));
                        cell.setBackgroundResource(R.color.drag_target_background);
                    }
                    touchState = 2;
                }
                else {
                    // Otherwise two adjacent letters start a trace with both cells; any other move
                    // leaves the board idle with moveHandled still false.
                    if (selectedCell.isEmpty() || cell.isEmpty()) {
                        return;
                    }
                    LetterTile startCell = selectedCell;
                    clearHold();
                    if (!startCell.isOrthogonalNeighbor(cell)) {
                        return;
                    }
                    selectedCells.add(startCell);
                    startCell.applyDefaultStyle();
                    selectedCells.add(cell);
                    cell.applyDefaultStyle();
                    ((BoardActivity) this.activity).showMessage(getSelectedWord());
                    touchState = 1;
                }
                moveHandled = true;
                return;
            }

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture drops every selection and returns to idle.
                resetTouch();
                Log.d("Board", "touchThisCell ACTION_CANCEL");
                return;
            }

            case MotionEvent.ACTION_DOWN: {
                // A new touch ends any leftover drag or trace; states 3 and 4 survive so this
                // touch can be the second tap on a held cell.
                clearTarget();
                clearSelection();
                if (touchState == 1) {
                    selectedCell = null;
                    touchState = 0;
                }
                moveHandled = false;
                ((BoardActivity) this.activity).showMessage("");
                // A new cell is taken only if it holds a letter or a bomb (flags 7 to 9, which
                // stay on empty cells), or in state 3 if it is unflagged. Otherwise selectedCell
                // keeps its earlier value.
                if ((touchState != 3 || !cell.isFlagged()) && (!cell.isEmpty() || touchState == 3 || cell.flag >= 7)) {
                    selectedCell = cell;
                }
                return;
            }

            case MotionEvent.ACTION_UP: {
                if (selectedCell == null) {
                    return;
                }

                int stateAtUp = touchState;
                SearchController solver = this.primarySolver;

                // A tap without movement on a bomb cell: flag 7 is held as state 4 until a second
                // tap, while flags 8 and 9 flash cells at once.
                if (stateAtUp == 0 && selectedCell == cell && (cell.flag == 7 || cell.flag == 8 || cell.flag == 9)) {
                    if (cell.hasFlag((short) 7)) {
                        touchState = 4;
                        holdCell = selectedCell;
                        holdCell.setBackgroundResource(R.color.cell_pair_bomb_held);
                        return;
                    }
                    LetterTile nextCell = selectedCell;

                    if (AppSettings.isPromptMode()) {
                        solver.stop();
                        refreshCells();
                    }
                    BoardActivity activity = (BoardActivity) this.activity;
                    activity.hideFeedback();
                    activity.soundPlayer.playFeedback(10);
                    // Flag 9 flashes every cell, flag 8 only the cells isNeighbor accepts, and the
                    // bomb cell itself flashes last.
                    boolean isAlphaTile = nextCell.hasFlag((short) 9);

                    for (int i = 0; i < size; ++i) {
                        for (int j = 0; j < size; ++j) {
                            if (isAlphaTile || cells[i][j].isNeighbor(nextCell)) {
                                if (cells[i][j] != nextCell) {
                                    flashCell(cells[i][j]);
                                }
                            }
                        }
                    }
                    flashCell(nextCell);
                    lastMoveTime = 500L + System.currentTimeMillis();
                    return;
                }

                // A plain tap on an unflagged letter holds it as state 3 until a second tap.
                if (stateAtUp == 0 && moveHandled == false && selectedCell == cell && cell.isEmpty() == false && cell.isFlagged() == false) {
                    LetterTile startCell = selectedCell;

                    clearHold();
                    holdCell = startCell;
                    if (startCell != null && startCell.isFlagged() == false) {
                        holdCell.setTextColor(holdCell.getContext().getResources().getColor(R.color.held_letter_text));
                        holdCell.setBackgroundResource(holdCell.getCharBgndID());
                    }
                    touchState = 3;
                    return;
                }

                if (stateAtUp == 2) {
                    resetPreview();
                    LetterTile selectedTile = selectedCell;
                    LetterTile dropCell = cell;

                    // A release on an unusable cell next to the last target drops on that target
                    // instead.
                    if (cell.isAvailable() == false || cell.isFlagged()) {
                        if (targetCell != null && cell.isNeighbor(targetCell)) {
                            dropCell = targetCell;
                        }
                    }
                    // The drop needs an available, unflagged cell reachable from the source. The
                    // letter then moves, resettable flags on both cells are reset and
                    // BoardTaskRunnable code 3 is posted 100 ms later; a refused drop clears the
                    // message and plays feedback 9.
                    if (dropCell.isAvailable() && !dropCell.isFlagged() && canConnect(selectedTile, dropCell)) {
                        selectedTile.resetFlagIfSet();
                        dropCell.resetFlagIfSet();
                        dropCell.setChar(selectedTile.getChar());
                        dropCell.applyColors();
                        selectedTile.clearChar();
                        clearHold();

                        if (AppSettings.isPromptMode()) {
                            solver.stop();
                        }
                        BoardActivity activity = (BoardActivity) this.activity;
                        new Handler().postDelayed(new BoardTaskRunnable(activity, 3), 100L);
                    }
                    else {
                        BoardActivity activity = (BoardActivity) this.activity;
                        activity.messageView.setText("");
                        activity.clearMessage();
                        activity.soundPlayer.playFeedback(9);
                    }
                    // clearTarget ends the drag and returns state 2 to idle.
                    clearTarget();
                    return;
                }

                String foundWord;

                if (stateAtUp == 1) {
                    BoardActivity activity = (BoardActivity) this.activity;
                    // The timer stays paused while the word is judged and may be resumed near the
                    // end of this branch.
                    activity.timerView.pauseAnimation();

                    LetterTile lastCell = selectedCells.get(selectedCells.size() - 1);

                    // The trace counts only when released on its last cell or on an empty cell
                    // beside it. The letters are then re-read, and any consecutive pair that is
                    // not orthogonally adjacent voids the word.
                    if (lastCell == cell || (cell.isEmpty() && cell.isNeighbor(lastCell))) {
                        StringBuilder sb = new StringBuilder(selectedCells.size());
                        LetterTile prevCell = null;

                        Iterator<LetterTile> iterator = selectedCells.iterator();
                        while (true) {
                            if (iterator.hasNext()) {
                                LetterTile currentCell = iterator.next();
                                if (prevCell == null || currentCell.isOrthogonalNeighbor(prevCell)) {
                                    sb.append(currentCell.getChar());
                                    prevCell = currentCell;
                                    continue;
                                }
                                foundWord = null;
                            } else {
                                foundWord = sb.toString();
                            }
                            break;
                        }
                    }
                    else {
                        foundWord = null;
                    }

                    boolean isWordScored = false;

                    if (foundWord == null) {
                        activity.messageView.setText("");
                        activity.clearMessage();
                    }
                    else {
                        PromptDictionary dict;
                        int idx;
                        // A prompt-mode word found in the word bank is scored by how it was hinted
                        // in the recorded turns.
                        if (AppSettings.isPromptMode() && (dict = this.wordBank) != null && (idx = dict.findIndex(foundWord)) >= 0) {
                            Pair<String, String> wInfo = dict.getWordInfo(idx);
                            String firstWord = wInfo.first;

                            // 2: shown as best hint, 1: shown as hint, 0: not hinted in the recent turns
                            int hintLevel = 0;
                            // Takes the highest level recorded for this word across the stored
                            // turns, stopping early at 2.
                            Iterator iterator = ((LinkedList) this.history.target).iterator();

                            while (iterator.hasNext()) {
                                Short s = (Short) ((HashMap) iterator.next()).get(firstWord);
                                if (s != null) {
                                    hintLevel = Math.max(hintLevel, s.shortValue());
                                    if (hintLevel == 2) {
                                        break;
                                    }
                                }
                            }

                            // Each level raises its own cost counter in the word's score record
                            // and sets the base points: 1 after a best hint, 4 after a hint, 10
                            // when unhinted.
                            int bstC;
                            if (hintLevel == 2) {
                                CandidateScore candidateScore = dict.scores[idx];
                                candidateScore.baseCost = (short) (candidateScore.baseCost + 1);
                                bstC = 1;
                            }
                            else if (hintLevel == 1) {
                                dict.scores[idx].lengthCost++;
                                bstC = 4;
                            }
                            else {
                                dict.scores[idx].frequencyCost++;
                                bstC = 10;
                            }

                            int totalCost = dict.scores[idx].getCost();
                            // Points are 1 once the word's total cost reaches 100, else the base
                            // points, plus 2 per traced flag 5 or 6. Example: an unhinted word
                            // over two bonus cells at cost 40 gives 2*2 + 10 = 14, and at cost 120
                            // it gives 4 + 1 = 5.
                            int wordPoints = totalCost >= 100 ? 1 : bstC;
                            int rankCost = (countFlagged() * 2) + wordPoints;

                            String upperFirstWord = wInfo.first.toUpperCase(Locale.ROOT);

                            activity.scoreWord(upperFirstWord, rankCost, totalCost);

                            String spokenWord = wInfo.first;
                            String locale = wInfo.second.toUpperCase(Locale.ROOT);

                            // Outside classic mode the second part of the word info goes in
                            // wordView, and the word is spoken when the sound mode is 2.
                            if (AppSettings.isClassicMode() == false) {
                                TextView wordView = activity.wordView;
                                if (wordView != null && locale != null) {
                                    wordView.setText(locale);
                                    activity.animateWordIn();
                                    SoundHolder musplay = activity.wordPlayer;

                                    if (musplay != null && activity.soundPlayer.soundMode == 2) {
                                        musplay.play(activity, spokenWord);
                                    }
                                }
                            }
                            // Notice 119 is offered only for a word that was not hinted.
                            if (hintLevel == 0) {
                                activity.showNotice((short) 119);
                            }
                            isWordScored = true;
                        }

                        String occur;
                        // Short-circuit evaluation means the general word list is searched only
                        // when the word bank did not score the word, so occur is set and non-null
                        // in the else branch.
                        if (isWordScored || (occur = this.dictionary.findWord(foundWord)) == null) {
                            if (isWordScored == false && foundWord.length() >= 3) {
                                // A word made of one repeated letter, wildcards counted as that letter
                                String dictWord = null;

                                // Three or more copies of one letter, with wildcards taken as that
                                // letter, go to showInvalidWord and count as handled. Example: A,
                                // wildcard, A becomes AAA; when the first letter is a wildcard the
                                // second letter is the reference.
                                if (foundWord.length() > 2) {
                                    char[] chArray = foundWord.toCharArray();
                                    char ch0 = chArray[0];
                                    if (ch0 == '\u273b') ch0 = chArray[1];

                                    boolean isSameLetter = true;
                                    for (int t = 0; t < chArray.length; ++t) {
                                        char valArray = chArray[t];
                                        if (valArray == '\u273b') {
                                            chArray[t] = ch0;
                                        }
                                        else if (valArray != ch0) {
                                            isSameLetter = false;
                                            break;
                                        }
                                    }

                                    if (isSameLetter) {
                                        dictWord = String.copyValueOf(chArray);
                                    }
                                }

                                if (dictWord != null) {
                                    activity.showInvalidWord(dictWord.toUpperCase(Locale.ROOT));
                                    isWordScored = true;
                                }
                            }

                            // An unknown word is shown struck through with feedback 5. Classic
                            // mode then shows notice 115 or, when that returns false, 116; other
                            // modes apply a penalty of 1.
                            if (isWordScored == false) {
                                activity.messageView.setText(foundWord);
                                activity.messageView.setTextColor(activity.getResources().getColor(R.color.unknown_word_text));
                                activity.messageView.setTypeface(null, Typeface.NORMAL);

                                TextView textView = activity.messageView;
                                textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                activity.hideFeedback();
                                activity.soundPlayer.playFeedback(5);

                                if (AppSettings.isClassicMode()) {
                                    if (activity.showNotice((short) 115) == false) {
                                        activity.showNotice((short) 116);
                                    }
                                }
                                else {
                                    activity.applyPenalty(1, false);
                                }
                            }
                        }
                        else {
                            int scorePoint;

                            // Classic points double for each traced bonus cell and for each letter
                            // beyond three in the word findWord returned. For example, a
                            // five-letter word over one bonus cell gives 2 * 4 = 8 and a plain
                            // three-letter word gives 1. Other modes give 1 plus 2 per bonus cell.
                            if (AppSettings.isClassicMode()) {
                                int multiplier = 1;
                                for (LetterTile wordCell : selectedCells) {
                                    if (wordCell.flag == 5 || wordCell.flag == 6) {
                                        multiplier *= 2;
                                    }
                                }
                                scorePoint = multiplier * (int) Math.round(Math.pow(2.0, occur.length() - 3));
                            }
                            else {
                                scorePoint = (countFlagged() * 2) + 1;
                            }
                            // -1 takes the place of the total cost that the word-bank branch
                            // passes.
                            activity.scoreWord(occur.toUpperCase(Locale.ROOT), scorePoint, -1);
                            isWordScored = true;
                        }
                    }

                    // Bonus flags on the scored word are used up, then each cell flips back, and
                    // ScoredTileListener is told which cell the finger was released on.
                    if (isWordScored) {
                        for (LetterTile wordCell : selectedCells) {
                            if (wordCell.flag == 5 || wordCell.flag == 6) {
                                wordCell.flag = 0;
                            }

                            boolean isTarget = (wordCell == cell);
                            int textColor = wordCell.getCurrentTextColor();
                            int fromBgndColor = context.getResources().getColor(R.color.selected_background);
                            int toStrokeColor = context.getResources().getColor(wordCell.isFlagged() ? R.color.cell_fixed : R.color.cell_background);

                            new FlipAnimator(wordCell, textColor, fromBgndColor, toStrokeColor, toStrokeColor, toStrokeColor, toStrokeColor, 450L, 50L, new ScoredTileListener(this, wordCell, isTarget)).startAnimations();
                        }
                        lastMoveTime = 500L + System.currentTimeMillis();
                    }
                    else {
                        clearSelection();
                    }

                    refreshCells();
                    WordBoard vbd = activity.gameBoard;

                    // The timer resumes only when the board exists, the game is not finished, the
                    // host is resumed and no dialog is showing.
                    if (vbd != null && vbd.isBoardReady() && activity.gameBoard.isBusy() == false && activity.isResumed && BoardNotifier.dialogShowing == false) {
                        activity.timerView.resumeAnimation();
                    }
                    // Emptying the list ends the trace; the flip animations started above already
                    // received their cells.
                    clearSelection();

                    if (touchState == 1) {
                        selectedCell = null;
                        touchState = 0;
                    }
                    return;
                }

                if (stateAtUp == 3) {
                    final LetterTile startCell = selectedCell;

                    // The second tap must start and end on the same cell; a release on a different
                    // cell leaves the hold in place.
                    if (startCell == cell) {
                        // The held and tapped cells must differ, and neither may be flagged.
                        if (holdCell != startCell && startCell.isFlagged() == false && holdCell != null && cell != null && holdCell != cell && holdCell.isFlagged() == false && cell.isFlagged() == false) {

                            // 0: move along a free path, 1: jump or same letter, 2: swap two letters
                            int usePoints;
                            // Example: a held E tapped onto an R costs 2, onto an empty cell
                            // reachable by a free path 0, onto an empty unreachable cell 1, and
                            // onto another E 1.
                            if (holdCell.getChar() != cell.getChar()) {
                                if (cell.isEmpty() == false) {
                                    usePoints = 2;
                                }
                                else if (canConnect(holdCell, cell)) {
                                    usePoints = 0;
                                }
                                else {
                                    usePoints = 1;
                                }
                            }
                            else {
                                usePoints = 1;
                            }

                            BoardActivity activity = (BoardActivity) this.activity;
                            // The cost must not exceed the host's score; it is handed to the
                            // TileSwapper built with true rather than deducted here.
                            if (usePoints <= activity.score) {
                                if (AppSettings.isPromptMode()) {
                                    solver.stop();
                                }

                                final LetterTile heldTile = holdCell;
                                // holdCell is cleared before the animations so clearHold below
                                // does not recolour the moved tile.
                                holdCell = null;

                                if (heldTile.getChar() != cell.getChar() && cell.isEmpty() == false) {

                                    heldTile.clearUnderline();
                                    cell.clearUnderline();

                                    TileSwapper swap1 = new TileSwapper(heldTile, cell, cellAnimFrom, this, false, 0);
                                    TileSwapper swap2 = new TileSwapper(cell, heldTile, cellAnimTo, this, true, usePoints);

                                    // The tiles' letters are exchanged right away, after both
                                    // animations were built from the tiles.
                                    char tempChar = cell.letter;
                                    cell.setChar(heldTile.letter);
                                    heldTile.setChar(tempChar);

                                    swap1.startSwap();
                                    swap2.startSwap();
                                }
                                else {
                                    heldTile.clearUnderline();

                                    TileSwapper swap2 = new TileSwapper(heldTile, cell, cellAnimFrom, this, true, usePoints);

                                    // In the move case only the held tile is emptied here.
                                    heldTile.clearChar();
                                    swap2.startSwap();
                                }
                                lastMoveTime = System.currentTimeMillis() + 500L;
                            }
                            else {
                                // Too few points: a penalty of the cost, then notice 113 for a
                                // swap and 114 otherwise.
                                activity.applyPenalty(usePoints, true);
                                activity.showNotice(usePoints == 2 ? (short) 113 : (short) 114);
                            }
                        }
                        clearHold();

                        if (touchState == 3) {
                            selectedCell = null;
                            touchState = 0;
                        }
                        return;
                    }
                }

                // A second tap after holding a pair bomb: if the tapped cell holds a letter, both
                // cells flash with feedback 10, and any such tap ends the hold.
                if (stateAtUp == 4 && selectedCell == cell) {
                    if (holdCell.hasFlag((short) 7) && holdCell != selectedCell && cell.isEmpty() == false) {

                        LetterTile tempCell = holdCell;

                        if (AppSettings.isPromptMode()) {
                            solver.stop();
                            refreshCells();
                        }

                        BoardActivity activity = (BoardActivity) this.activity;
                        activity.hideFeedback();
                        activity.soundPlayer.playFeedback(10);
                        lastMoveTime = System.currentTimeMillis() + 500;
                        flashCell(cell);
                        flashCell(tempCell);
                    }
                    clearHold();

                    if (touchState == 4) {
                        selectedCell = null;
                        touchState = 0;
                    }
                    return;
                }
                // Any other release, such as a state-3 or state-4 release on a different cell,
                // leaves the state unchanged.
                return;
            }
        }
    }
}
