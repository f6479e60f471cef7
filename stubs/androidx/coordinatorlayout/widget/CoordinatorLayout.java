package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import M.y0_2;

/**
 * Stand-in for the coordinator layout as the app's code sees it: n the last window insets, o
 * whether the status bar background is drawn. The library's own class is left off the class path.
 */
public class CoordinatorLayout extends ViewGroup {
    public y0_2 n;
    public boolean o;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
