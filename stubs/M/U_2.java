package M;

import java.util.WeakHashMap;

/**
 * Stand-in for an obfuscated view helper: a per-view table that nothing fills here.
 */
public final class U_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
