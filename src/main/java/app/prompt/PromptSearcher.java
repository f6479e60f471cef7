/*
 * Runs a depth-first search from one start cell over a private copy of the board. It builds paths
 * of orthogonally adjacent cells and adds a PromptCandidate to the SearchController's shared list
 * for every path that spells a dictionary word of three or more letters. search and expand call
 * each other: search puts a cell on the path, and expand looks up the word and moves on to the
 * four neighbours only while the letters so far are in wordSet. A wildcard tile stands for each
 * alphabet letter in turn, and each path tries at most one swap of a tile with another tile. run
 * waits for the dictionary, searches, then counts down the controller's latch.
 */
package app.prompt;

import android.util.Log;
import android.util.Pair;

import app.board.StateStore;

import java.util.concurrent.CountDownLatch;

public final class PromptSearcher implements Runnable {
    public final char[] alphabet;
    public final PromptDictionary dictionary;
    public final StateStore callback;
    public final int size;
    /**
     * These are the controller's shared tile flags and are only read here: flag 2 keeps a cell off
     * any path, and flag 1 keeps it out of swaps.
     */
    public final short[][] costs;
    public final char[][] grid;
    public final boolean[][] visited;
    public final int startRow;
    public final int startCol;

    public final char[] wordBuffer = new char[15];
    public final byte[] rowBuffer = new byte[15];
    public final byte[] colBuffer = new byte[15];

    public PromptSearcher(int size, PromptDictionary dictionary, char[][] board, short[][] costs, int startRow, int startCol, StateStore callback) {
        this.size = size;
        this.dictionary = dictionary;
        this.costs = costs;
        this.startRow = startRow;
        this.startCol = startCol;
        this.alphabet = dictionary.alphabet;
        this.callback = callback;
        // Each thread gets its own grid and visited arrays because the search writes wildcard
        // letters and swaps into the grid and undoes them while it backtracks.
        this.grid = new char[size][size];
        this.visited = new boolean[size][size];
        for (int i = 0; i < this.size; i++) {
            for (int j = 0; j < this.size; j++) {
                this.grid[i][j] = board[i][j];
                this.visited[i][j] = false;
            }
        }
    }

    public final void search(int depth, int row, int col, int wildcardIndex, int wildLatitude, int wildLongitude) {
        // Checks stop conditions and bounds first, then refuses cells already on this path or
        // flagged 2.
        if (!Thread.currentThread().isInterrupted() && this.callback != null && !((SearchController) this.callback.target).stopped && row >= 0 && row < this.size && col >= 0 && col < this.size && !this.visited[row][col] && this.costs[row][col] != (short) 2) {
            this.wordBuffer[depth] = this.grid[row][col];
            this.rowBuffer[depth] = (byte) row;
            int nextDepth = depth + 1;
            this.colBuffer[depth] = (byte) col;
            this.visited[row][col] = true;
            int i;
            if (this.grid[row][col] == '\u273b') {
                // Wildcard tile: try every letter of the alphabet
                for (char replacement : this.alphabet) {
                    this.grid[row][col] = replacement;
                    this.wordBuffer[depth] = replacement;
                    expand(nextDepth, row, col, wildcardIndex, wildLatitude, wildLongitude);
                }
                this.grid[row][col] = '\u273b';
                this.wordBuffer[depth] = '\u273b';
            } else if (this.grid[row][col] != ' ') {
                expand(nextDepth, row, col, wildcardIndex, wildLatitude, wildLongitude);
            }
            // Without a swap so far, also try swapping this tile with another tile
            if (wildcardIndex < 0 && this.costs[row][col] != (short) 1) {
                char originalChar = this.grid[row][col];
                for (int r = 0; r < this.size; r++) {
                    for (int c = 0; c < this.size; c++) {
                        // A partner must be a non-blank tile with a different letter that is not
                        // flagged 1. A cell already on the path qualifies only if it comes at or
                        // after this cell in row-major order and this cell is not blank.
                        if (this.grid[r][c] != ' ' && this.grid[r][c] != originalChar && this.costs[r][c] != (short) 1 && (!this.visited[r][c] || (row <= r && (row != r || col <= c) && originalChar != ' '))) {
                            this.grid[row][col] = this.grid[r][c];
                            this.wordBuffer[depth] = this.grid[r][c];
                            char neighborChar = this.grid[r][c];
                            this.grid[r][c] = originalChar;
                            int matchIndex = -1;
                            // If the partner is on the path, its letter in wordBuffer must also
                            // change to originalChar, so its path position is found by scanning
                            // the row and column buffers.
                            if (this.visited[r][c]) {
                                for (i = 0; i < nextDepth; i++) {
                                    if (this.rowBuffer[i] == (byte) r && this.colBuffer[i] == (byte) c) {
                                        matchIndex = i;
                                        break;
                                    }
                                }
                            }
                            if (matchIndex >= 0) {
                                this.wordBuffer[matchIndex] = originalChar;
                            }
                            // depth becomes the swap step and (r, c) the partner; these end up as
                            // PromptCandidate's matchIndex and origin.
                            expand(nextDepth, row, col, depth, r, c);
                            // Undoes the swap in the grid and buffer before the next partner is
                            // tried, so each one starts from the unchanged board.
                            this.grid[row][col] = originalChar;
                            this.wordBuffer[depth] = originalChar;
                            this.grid[r][c] = neighborChar;
                            if (matchIndex >= 0) {
                                this.wordBuffer[matchIndex] = neighborChar;
                            }
                        }
                    }
                }
            }
            // Clearing the mark lets other paths from the same start pass through this cell again.
            this.visited[row][col] = false;
        }
    }

    public final void expand(int wordLength, int row, int col, int wildcardIndex, int wildLatitude, int wildLongitude) {
        // Words shorter than three letters are not looked up, but they can still be extended
        // below.
        if (wordLength >= 3) {
            Pair entry = this.dictionary.lookup(new String(this.wordBuffer, 0, wordLength));
            if (entry != null) {
                StateStore store = this.callback;
                // The entry's index goes in as baseScore and its score as bonus.
                PromptCandidate candidate = new PromptCandidate(this.rowBuffer, this.colBuffer, wordLength, ((Integer) entry.first).intValue(), ((Integer) entry.second).intValue(), wildLatitude, wildLongitude, wildcardIndex);
                // Every searcher thread adds to this one list, so each add holds the list's lock.
                synchronized (((SearchController) store.target).candidates) {
                    ((SearchController) store.target).candidates.add(candidate);
                }
            }
        }
        // A string not in wordSet ends this branch, which limits the search to letter sequences
        // the dictionary contains.
        if (this.dictionary.wordSet.contains(new String(this.wordBuffer, 0, wordLength))) {
            search(wordLength, row + 1, col, wildcardIndex, wildLatitude, wildLongitude);
            search(wordLength, row - 1, col, wildcardIndex, wildLatitude, wildLongitude);
            search(wordLength, row, col + 1, wildcardIndex, wildLatitude, wildLongitude);
            search(wordLength, row, col - 1, wildcardIndex, wildLatitude, wildLongitude);
        }
    }

    @Override
    public void run() {
        try {
            PromptDictionary promptDictionary = this.dictionary;
            synchronized (promptDictionary) {
                // The loader side must notify on this same dictionary object after filling
                // wordIndex, or this wait never ends. A load that ended with no words ends it too.
                while (this.dictionary.wordIndex.isEmpty() && !this.dictionary.loaded) {
                    promptDictionary.wait();
                }
            }
        } catch (InterruptedException e) {
            // Setting the interrupt flag again makes the check below skip the search.
            Thread.currentThread().interrupt();
        }
        if (!Thread.currentThread().isInterrupted() && this.callback != null && !((SearchController) this.callback.target).stopped) {
            long before = System.currentTimeMillis();
            // The search starts at depth 0 with no swap, so the swap step and partner are all -1.
            search(0, this.startRow, this.startCol, -1, -1, -1);
            if (!Thread.currentThread().isInterrupted()) {
                long time = System.currentTimeMillis() - before;
                Log.d("PromptSearcher", "run() iSt=" + this.startRow + " jSt=" + this.startCol + " time=" + time);
            }
        }
        // The latch is counted down even when the search was skipped or interrupted, so whoever
        // waits on it sees every thread finish.
        CountDownLatch latch = ((SearchController) this.callback.target).latch;
        if (latch != null) {
            latch.countDown();
        }
    }
}
