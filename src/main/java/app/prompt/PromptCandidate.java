/*
 * Records one word path found on the board: the cells it covers, the dictionary index and score
 * from PromptDictionary.lookup, and, when the path used a tile swap, both ends of that swap.
 * SearchController later changes rank, pending and reranked.
 */
package app.prompt;

import java.util.Arrays;

public final class PromptCandidate {
    public final byte[] rows;
    public final byte[] cols;
    /**
     * Holds the entry index that lookup returned, not a score; SearchController passes it to
     * getWordInfo to get the word.
     */
    public final int baseScore;
    public final int bonus;
    public final byte startRow;
    public final byte startCol;
    public final byte wildIndex;
    public int rank;
    public boolean pending;
    public boolean reranked;

    public PromptCandidate(byte[] rows, byte[] cols, int length, int baseScore, int bonus, int wildcardOriginRow, int wildcardOriginCol, int matchIndex) {
        // The searcher's buffers are reused 15-slot scratch arrays, so only the first length cells
        // are copied into this candidate.
        this.rows = Arrays.copyOf(rows, length);
        this.cols = Arrays.copyOf(cols, length);
        this.baseScore = baseScore;
        this.bonus = bonus;
        // After this step, (startRow, startCol) names one end of the swap and wildIndex gives the
        // path position of the other end. If the swap partner is the path's first cell, the roles
        // are exchanged: the origin becomes the cell at matchIndex and the index becomes 0. With
        // no swap, the origin is (-1, -1) and matchIndex is -1, so all three fields hold -1.
        boolean sameOrigin = wildcardOriginRow >= 0 && rows[0] == wildcardOriginRow && cols[0] == wildcardOriginCol;
        this.startRow = sameOrigin ? rows[matchIndex] : (byte) wildcardOriginRow;
        this.startCol = sameOrigin ? cols[matchIndex] : (byte) wildcardOriginCol;
        this.wildIndex = sameOrigin ? 0 : (byte) matchIndex;
        this.rank = 0;
        this.pending = false;
        this.reranked = false;
    }

    /**
     * Copies the cell arrays, so changes to a copy's rank or flags leave the source candidate as
     * it was.
     */
    public PromptCandidate(PromptCandidate other) {
        this.rows = Arrays.copyOf(other.rows, other.rows.length);
        this.cols = Arrays.copyOf(other.cols, other.cols.length);
        this.baseScore = other.baseScore;
        this.bonus = other.bonus;
        this.startRow = other.startRow;
        this.startCol = other.startCol;
        this.wildIndex = other.wildIndex;
        this.rank = other.rank;
        this.pending = other.pending;
        this.reranked = other.reranked;
    }
}
