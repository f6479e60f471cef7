/*
 * When the sound button's fade-out ends, the activity redraws the icon for the current sound mode
 * and the same view fades back to full opacity over 250 ms.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Ends the sound button's fade-out: the icon of the new sound mode is shown and fades back in.
 */
public final class ButtonFadeListener extends AnimatorListenerAdapter {

    public final BoardActivity activity;
    public final View view;
    public final int mode;

    public ButtonFadeListener(BoardActivity activity, View view, int mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.updateSoundIcon();
        // The listener is cleared first, so the end of this fade-in does not call onAnimationEnd
        // again and start the fade once more.
        view.animate().setListener(null).setDuration(250L).alpha(1f);
    }
}
