/*
 * Coordinates a hint search over a square board. startSearch copies tile letters and flags, then
 * starts one PromptSearcher thread per cell, and each thread appends PromptCandidate objects to
 * the shared candidates list under its lock. scoreCandidates ranks candidates against the live
 * tiles, removeDuplicates marks weaker repeats of the same word using those ranks, and
 * clearPending moves pending marks into reranked. stop sets stopped, which every searcher checks,
 * then interrupts and joins every thread before clearing results.
 */
package app.prompt;

import android.os.Handler;
import android.util.Pair;

import app.util.DelayedAction;
import app.board.LetterTile;
import app.board.StateStore;
import app.board.WordBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public final class SearchController {
    /**
     * The lowercased board copy that every searcher copies from; startSearch refills it on each
     * run.
     */
    public final char[][] board;
    public final int size;
    public final int mode;
    public final ArrayList candidates;
    public final PromptDictionary dictionary;
    public boolean stopped;
    public Thread[][] threads;
    public Object pendingResult;
    /**
     * The tile flags shared with every searcher, which treats them as costs: 2 blocks a cell and 1
     * blocks a swap.
     */
    public final short[][] flags;
    /**
     * Counted down by each searcher when its run ends; WordBoard.nextTurn waits on it.
     */
    public CountDownLatch latch;

    public SearchController(int size, PromptDictionary dictionary, int mode) {
        this.stopped = false;
        this.threads = null;
        this.mode = mode;
        this.size = size;
        this.dictionary = dictionary;
        this.board = new char[size][size];
        this.flags = new short[size][size];
        this.pendingResult = null;
        this.candidates = new ArrayList(size);
    }

    public final void stop() {
        int i;
        int j;
        // Mode 0 also drops pendingResult; otherwise both branches stop, interrupt and join the
        // threads the same way.
        switch (this.mode) {
            case 0:
                this.stopped = true;
                if (this.threads != null) {
                    for (i = 0; i < this.size; i++) {
                        for (j = 0; j < this.size; j++) {
                            try {
                                if (this.threads[i][j] != null) {
                                    this.threads[i][j].interrupt();
                                    // Joining waits for each searcher to finish, so no searcher
                                    // adds a candidate after the list is cleared.
                                    this.threads[i][j].join();
                                }
                            } catch (Exception e) {
                                // An interrupted join is rethrown unchecked, and any threads not
                                // yet joined are skipped.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
                this.pendingResult = null;
                synchronized (this.candidates) {
                    this.candidates.clear();
                }
                return;
            default:
                this.stopped = true;
                if (this.threads != null) {
                    for (i = 0; i < this.size; i++) {
                        for (j = 0; j < this.size; j++) {
                            try {
                                if (this.threads[i][j] != null) {
                                    this.threads[i][j].interrupt();
                                    this.threads[i][j].join();
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
                clearCandidates();
                return;
        }
    }

    public void clearCandidates() {
        synchronized (this.candidates) {
            this.candidates.clear();
        }
    }

    // Of two ranked candidates for the same word sharing at least half their cells, the weaker one is dropped.
    public void removeDuplicates() {
        ArrayList arrayList = this.candidates;
        int count = arrayList.size();
        for (int i = 0; i < count - 1; i++) {
            PromptCandidate a = (PromptCandidate) arrayList.get(i);
            // Only candidates with a positive rank take part, so invalid or already dropped ones
            // are ignored.
            if (a.rank <= 0) continue;
            for (int i2 = i + 1; i2 < count; i2++) {
                PromptCandidate b = (PromptCandidate) arrayList.get(i2);
                if (b.rank > 0) {
                    // baseScore holds the entry index, so getWordInfo gives the word to compare.
                    Pair bInfo = this.dictionary.getWordInfo(b.baseScore);
                    Pair aInfo = this.dictionary.getWordInfo(a.baseScore);
                    if (((String) bInfo.first).equals((String) aInfo.first)) {
                        boolean[][] bCells = new boolean[this.size][this.size];
                        for (int i3 = 0; i3 < this.size; i3++) {
                            for (int i4 = 0; i4 < this.size; i4++) {
                                bCells[i3][i4] = false;
                            }
                        }
                        byte[] bRows = b.rows;
                        byte[] bCols = b.cols;
                        int j = bRows.length;
                        for (int i5 = 0; i5 < j; i5++) {
                            bCells[bRows[i5]][bCols[i5]] = true;
                        }
                        j = 0;
                        byte[] aRows = a.rows;
                        byte[] aCols = a.cols;
                        // Both candidates spell the same word and so have the same length, so a's
                        // arrays can be walked with b's length.
                        for (int i6 = 0; i6 < bRows.length; i6++) {
                            if (bCells[aRows[i6]][aCols[i6]]) {
                                j++;
                            }
                        }
                        // Integer division: a five-letter word needs at least 2 shared cells. On
                        // equal ranks b is dropped.
                        if (j >= bRows.length / 2) {
                            if (b.rank > a.rank) {
                                a.rank = -3;
                                // Once a is dropped it cannot drop any later candidate, so its
                                // inner loop stops.
                                break;
                            } else {
                                b.rank = -3;
                            }
                        }
                    }
                }
            }
        }
    }

    public void clearPending() {
        synchronized (this.candidates) {
            if (this.candidates != null && !this.candidates.isEmpty()) {
                Iterator cIt = this.candidates.iterator();
                while (cIt.hasNext()) {
                    PromptCandidate candidate = (PromptCandidate) cIt.next();
                    if (candidate != null) {
                        // A candidate that was pending is marked reranked, and pending is cleared
                        // for all of them.
                        if (candidate.pending) {
                            candidate.reranked = true;
                        }
                        candidate.pending = false;
                    }
                }
            }
        }
    }

    public void scoreCandidates(LetterTile[][] tiles) {
        Iterator it = this.candidates.iterator();
        while (it.hasNext()) {
            PromptCandidate c = (PromptCandidate) it.next();
            // Negative ranks mark invalid (-1) or duplicate (-3) candidates, which are skipped.
            if (c != null && c.rank >= 0) {
                boolean invalid = false;
                int liveCount = 0, i = 0;
                byte originRow = c.startRow;
                byte originCol = c.startCol;
                byte wildcard = c.wildIndex;
                // A path with a swap is invalid if its swap origin no longer holds a tile.
                if ((wildcard >= (byte) 0 && tiles[originRow][originCol].isEmpty())) {
                    invalid = true;
                }
                for (i = 0; i < c.rows.length && !invalid; i++) {
                    LetterTile t = tiles[c.rows[i]][c.cols[i]];
                    // Every path cell except the swap step must still hold a tile.
                    if (t.isEmpty() && i != wildcard) {
                        invalid = true;
                    }
                    // If the path passes through the swap origin, the tile at the swap step must
                    // also be present.
                    if ((wildcard >= (byte) 0 && originRow == c.rows[i] && originCol == c.cols[i]
                            && tiles[c.rows[wildcard]][c.cols[wildcard]].isEmpty())) {
                        invalid = true;
                    }
                    // && binds tighter than ||, so a flag-5 tile always counts, while a flag-6
                    // tile counts only when it is not the swap origin and is not a filled swap
                    // step.
                    if (t.hasFlag((short) 5) || t.hasFlag((short) 6)
                            && (i != wildcard || t.isEmpty())
                            && (originRow != c.rows[i] || originCol != c.cols[i])) {
                        liveCount++;
                    }
                }
                if (invalid) {
                    c.rank = -1;
                } else if (c.rank == 0) {
                    // For example, 3 counted tiles with no swap and a bonus of 7 give 6 + 4 + 7 =
                    // 17. With a swap, an empty step cell adds 2 if WordBoard.isPathPossible
                    // reports a route from the origin and 1 otherwise.
                    int score = liveCount * 2;
                    if (wildcard >= 0) {
                        byte wildRow = c.rows[wildcard];
                        byte wildCol = c.cols[wildcard];
                        boolean wildEmpty = tiles[wildRow][wildCol].isEmpty();
                        int wildBonus = 0;
                        if (wildEmpty && WordBoard.isPathPossible(this.size, tiles, c.startRow, c.startCol, wildRow, wildCol)) {
                            wildBonus = 2;
                        } else if (wildEmpty) {
                            wildBonus = 1;
                        }
                        score += wildBonus;
                    } else {
                        score += 4;
                    }
                    c.rank = score + c.bonus;
                }
            }
        }
    }

    public boolean startSearch(LetterTile[][] tiles) {
        // A dictionary that finished loading with no words cannot produce hints; while loading is
        // still going on, the search starts and the searchers wait.
        if (this.dictionary.loaded && this.dictionary.wordIndex.isEmpty()) {
            return false;
        }
        this.stopped = false;
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                // Letters are lowercased, as findIndex does before its lookup.
                this.board[i][j] = Character.toLowerCase(tiles[i][j].getChar());
                this.flags[i][j] = tiles[i][j].getFlag();
            }
        }
        this.pendingResult = null;
        synchronized (this.candidates) {
            this.candidates.clear();
        }
        // One search thread per starting cell
        this.threads = new Thread[this.size][this.size];
        for (int r = 0; r < this.size; r++) {
            for (int c = 0; c < this.size; c++) {
                // Each searcher gets its own StateStore whose target is this controller; the
                // searchers cast it back to read stopped, candidates and latch.
                PromptSearcher task = new PromptSearcher(this.size, this.dictionary, this.board, this.flags, r, c, new StateStore(this));
                this.threads[r][c] = new Thread(task);
                this.threads[r][c].start();
            }
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one; the DelayedAction fires after 10 seconds.
        new Handler().postDelayed(new DelayedAction(15, this), 10000);
        return true;
    }
}
