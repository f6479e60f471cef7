package M;

/**
 * Stand-in for obfuscated window insets: a is the implementation, d the top system inset.
 */
public class y0_2 {
    public final w0_2 a;
    public final int top;

    public y0_2(w0_2 a, int top) {
        this.a = a;
        this.top = top;
    }

    public int d() {
        return top;
    }
}
