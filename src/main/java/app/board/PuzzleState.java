/*
 * Keeps the attempt count and hint count of a puzzle in one lazily created shared instance, and
 * holds a static table of digit patterns. generateHint copies the first pattern and marks
 * hintCount distinct random cells with alternating digits. getAttemptLabel turns the counters into
 * display text.
 */
package app.board;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public final class PuzzleState {
    public static PuzzleState instance;
    public int attempts;
    public int hintCount;

    public PuzzleState() {
    }

    /**
     * The first call starts attempts at 0 and hintCount at 4; later calls return that same object.
     */
    public static PuzzleState getInstance() {
        if (instance == null) {
            instance = new PuzzleState();
            instance.attempts = 0;
            instance.hintCount = 4;
        }

        return instance;
    }

    public final boolean matchesStage(int stage) {
        // Accepts two consecutive stages: with stage 3, attempts of 3 or 4 match.
        return this.attempts == stage || this.attempts == stage + 1;
    }

    public final String generateHint() {
        char[] pattern = (patterns[0]).toCharArray();
        int count = this.hintCount;
        Set uniqueIndices = new HashSet();

        Random random;
        // Duplicate draws leave the set size unchanged, so the loop ends once hintCount distinct
        // cells in 0..24 are drawn; a count of 0 or less draws none.
        for(random = new Random(); uniqueIndices.size() < count; uniqueIndices.add(random.nextInt(25))) {
        }

        Iterator iterator = (new ArrayList(uniqueIndices)).iterator();

        // Marks alternate between 1 and 2
        for(int digit = 1; iterator.hasNext(); digit = (digit & 1) != 0 ? 2 : 1) {
            // Marks follow the HashSet's iteration order, not the drawing order; with 4 hints, two
            // cells get '1' and two get '2'.
            int index = ((Integer)iterator.next()).intValue();
            pattern[index] = Character.forDigit(digit, 10);
        }

        return new String(pattern, 0, pattern.length);
    }

    public final String getAttemptLabel() {
        // Any count other than 1000 shows one-based, so 0 becomes "1"; at 1000 the hint count
        // shows, floored at 0, as "* 0 *" for -2.
        return this.attempts != 1000 ? String.valueOf(this.attempts + 1) : "* " + Math.max(0, this.hintCount) + " *";
    }

    public static final String[] patterns = {"0000000000000000000000000", "0000000000001000000000000", "0000000000002000000000000", "1000000000000000000000001", "0000200000000000000020000", "0000000001000001000000000", "0200000000000000000000020", "0000000000010100000000000", "0000000200000000020000000", "1000100000000000000010001", "2000100000000000000010002", "2000000000100010000000002", "0010000000100010000000100", "2000200000000000000020002", "0020000000100010000000200", "0020000000200020000000200", "2100000000000000000000012", "0000210000000000000120000", "0001010000000000000101000", "0100000002000002000000010", "0002020000000000000202000", "0000101000000000001010000", "2000000010000000100000002", "0000001010000000101000000", "0000000100010100010000000", "0000002010000000102000000", "0000000100020200010000000", "0000002020000000202000000", "0000000200020200020000000", "1000100000002000000010001", "0000000100012100010000000", "0000001010002000101000000", "0000002010002000102000000", "0000000200012100020000000", "0000000200022200020000000", "1020100000000000000010201", "2000200000100010000020002", "2000201000000000001020002", "1000100000020200000010001", "0010000020100010200000100", "0020001000200020001000200", "0000001010200020101000000", "0000100200020200020010000", "2001210000000000000121002", "2200200002000002000020022", "1020100000200020000010201", "2020200000200020000020202", "2000201010000000101020002", "0010000200120210020000100", "0100002021000001202000010", "0010000200122210020000100"};
    public static final int patternCount;
    public static final int lastIndex;

    static {
        patternCount = patterns.length;
        lastIndex = patternCount - 1;
    }
}
