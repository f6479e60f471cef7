package androidx.activity.result;

import java.io.Closeable;

/**
 * Stand-in for an obfuscated helper: f closes an object that a ViewModel held, if it is Closeable.
 */
public final class b {
    public static void f(Object object) {
        if (object instanceof Closeable) {
            try {
                ((Closeable) object).close();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
