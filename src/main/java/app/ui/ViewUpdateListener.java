/*
 * Each animator frame invalidates the view so the countdown redraws. On the frame where the
 * fraction reaches 1, the listener posts itself to the view, and run then tells the view's state
 * object that the turn ended with code 4.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.dorravia.yourwordlib.components.WaitingProgressView;

/**
 * Redraws the countdown on each animation step and, when it has run out, ends the turn with code 4.
 * The turn is ended from a posted run, after the animator has finished its frame, since ending a
 * turn starts the animator again.
 */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener, Runnable {

    public final int mode;
    public final WaitingProgressView view;

    public ViewUpdateListener(int mode, WaitingProgressView view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        view.invalidate();
        if (animator.getAnimatedFraction() >= 1f) {
            view.post(this);
        }
    }

    @Override
    public final void run() {
        view.state.onTurnEnded(4);
    }
}
