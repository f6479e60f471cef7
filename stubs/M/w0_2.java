package M;

/**
 * Stand-in for an obfuscated window-insets implementation; m tells whether the insets are consumed.
 */
public class w0_2 {
    public boolean consumed;

    public boolean m() {
        return consumed;
    }
}
