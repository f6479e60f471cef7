package z;

import android.view.ViewGroup;

/**
 * Stand-in for CoordinatorLayout's obfuscated layout params; a is the child's behavior.
 */
public class d_2 extends ViewGroup.MarginLayoutParams {
    public Object a;

    public d_2(int width, int height) {
        super(width, height);
    }
}
