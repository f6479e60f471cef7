/*
 * Holds the serializable cost parts of one dictionary entry and combines them into a single cost
 * capped at 100.
 */
package app.prompt;

import java.io.Serializable;

public final class CandidateScore implements Serializable {
    public short baseCost;
    public short lengthCost;
    public short frequencyCost;
    public boolean fixed;

    public final int getCost() {
        // For example, base 5, length 2 and frequency 3 give 30 + 5 + 8 = 43; a fixed entry always
        // costs 100.
        return fixed ? 100 : Math.min(100, 10 * frequencyCost + (baseCost + lengthCost * 4));
    }
}
