/*
 * Forwards each frame of a colour ValueAnimator to the tile of a FlipAnimator. The id chooses the
 * property: 0 and 2 set the text colour, 1 sets the background, and any other id also sets the
 * background. The animated value must be an Integer colour, such as FlipAnimator.ofColor produces.
 */
package app.board;

import android.animation.ValueAnimator;

public final class ColorAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    public final FlipAnimator flipAnimator;

    public ColorAnimListener(FlipAnimator flipAnimator, int id) {
        this.id = id;
        this.flipAnimator = flipAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int color;
        switch(this.id) {
            case 0:
                color = ((Integer)animator.getAnimatedValue()).intValue();
                this.flipAnimator.tile.setTextColor(color);
                return;
            case 1:
                color = ((Integer)animator.getAnimatedValue()).intValue();
                this.flipAnimator.tile.setBackgroundColor(color);
                return;
            case 2:
                color = ((Integer)animator.getAnimatedValue()).intValue();
                this.flipAnimator.tile.setTextColor(color);
                return;
            default:
                color = ((Integer)animator.getAnimatedValue()).intValue();
                this.flipAnimator.tile.setBackgroundColor(color);
        }
    }
}
