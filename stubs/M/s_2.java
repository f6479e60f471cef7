package M;

import android.view.View;

/**
 * Stand-in for an obfuscated window-insets callback: e applies insets to a view and returns them.
 */
public interface s_2 {
    y0_2 e(View view, y0_2 insets);
}
