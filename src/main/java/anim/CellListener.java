/*
 * One listener class serves several animation ends, chosen by mode, and the type of target depends
 * on that mode: a FlipAnimator for 3, the BoardActivity for 6, and a View for every other mode.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.board.FlipAnimator;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Animation end by mode: 3 a FlipAnimator's flip ended, which its listener is told; 6 the word
 * overlay was dimmed, and it comes back; 7 a newly placed letter faded to half, and it fades in.
 */
public final class CellListener extends AnimatorListenerAdapter {

    public final int mode;
    public final Object target;

    public CellListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Any mode other than 3 or 6 falls to default, so mode 7 brings the target view back to
        // full opacity over 500 ms.
        switch (mode) {
            case 3:
                ((FlipAnimator) target).listener.onAnimationEnd();
                break;
            case 6:
                ((BoardActivity) target).overlayImage.animate().setListener(null).setDuration(250L).alpha(1f);
                break;
            default:
                ((View) target).animate().setListener(null).setDuration(500L).alpha(1f);
                break;
        }
    }
}
