/*
 * Immutable holder of two ints, read as first and second.
 */
package app.tips;

public final class IntPair {
	
	public final int first;
    public final int second;

    public IntPair(int _1, int _2)
    {
        this.first = _1;
        this.second = _2;
    }
}
