/*
 * Runs a two-step colour change on one LetterTile. startAnimations fades text and background
 * together from their start colours to the middle ones over colorDuration, then from the middle to
 * the end colours over moveDuration. It attaches a CellListener with code 3 and this animator to
 * the whole sequence. Each of the four animators reports its frames through a ColorAnimListener,
 * whose id selects text or background.
 */
package app.board;

import anim.CellListener;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

public final class FlipAnimator {
    public final long colorDuration;
    public final Listener listener;
    public final int textFrom;
    public final int textMid;
    public final int textTo;
    public final int bgFrom;
    public final int bgMid;
    public final int bgTo;
    public final long moveDuration;
    public final LetterTile tile;

    public FlipAnimator(LetterTile tile, int colorStart, int bgStart, int colorMid, int bgMid, int colorEnd, int bgEnd, long colorDuration, long moveDuration, Listener listener) {
        this.tile = tile;
        this.textFrom = colorStart;
        this.bgFrom = bgStart;
        this.textMid = colorMid;
        this.bgMid = bgMid;
        this.textTo = colorEnd;
        this.bgTo = bgEnd;
        this.colorDuration = colorDuration;
        this.moveDuration = moveDuration;
        this.listener = listener;
    }

    /**
     * ArgbEvaluator blends each ARGB channel separately, so from and to must be colour values, not
     * resource ids.
     */
    public static ValueAnimator ofColor(int from, int to, long duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        animator.setDuration(duration);
        return animator;
    }

    public final void startAnimations() {
        ValueAnimator textColor1 = ofColor(this.textFrom, this.textMid, this.colorDuration);
        textColor1.addUpdateListener(new ColorAnimListener(this, 0));
        ValueAnimator bgColor1 = ofColor(this.bgFrom, this.bgMid, this.colorDuration);
        bgColor1.addUpdateListener(new ColorAnimListener(this, 1));

        ValueAnimator textColor2 = ofColor(this.textMid, this.textTo, this.moveDuration);
        textColor2.addUpdateListener(new ColorAnimListener(this, 2));
        ValueAnimator bgColor2 = ofColor(this.bgMid, this.bgTo, this.moveDuration);
        bgColor2.addUpdateListener(new ColorAnimListener(this, 3));

        AnimatorSet colorSet1 = new AnimatorSet();
        colorSet1.playTogether(textColor1, bgColor1);

        AnimatorSet colorSet2 = new AnimatorSet();
        colorSet2.playTogether(textColor2, bgColor2);

        AnimatorSet colorSet3 = new AnimatorSet();
        // playSequentially starts the second pair only after both animators of the first pair have
        // finished, so the middle colours are reached before the final fade begins.
        colorSet3.playSequentially(colorSet1, colorSet2);
        colorSet3.addListener(new CellListener(3, this));

        colorSet3.start();
    }
}
