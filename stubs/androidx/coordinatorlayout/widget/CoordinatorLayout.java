/*
 * Lays out nothing, unlike the library's CoordinatorLayout, and its LayoutParams has no setter, so
 * getBehavior always gives null.
 */
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

/**
 * Stand-in for the coordinator layout as the app's code sees it: the last window insets and
 * whether the status bar background is drawn, which the library keeps private. The library's own
 * class is left off the class path.
 */
public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsCompat lastInsets;
    public boolean drawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    /** A child's layout params; a child's behavior is its own reaction to the layout's events. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        private Object behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public Object getBehavior() {
            return behavior;
        }
    }
}
