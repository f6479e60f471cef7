/*
 * Animates one letter from a source tile to a target tile. The constructor dresses a spare moving
 * tile as a copy of the source at the source's position, hides the source letter and disables all
 * three tiles. startSwap then slides the copy to the target, and SwapEndListener completes the
 * swap when the slide ends.
 */
package app.board;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.dorravia.yourwordlib.R;

public final class TileSwapper {
    public final boolean notifyActivity;
    public final int resultCode;
    public final WordBoard board;
    public final LetterTile moving;
    public final LetterTile source;
    public final LetterTile target;

    public TileSwapper(LetterTile source, LetterTile target, LetterTile moving, WordBoard board, boolean notifyActivity, int resultCode) {
        this.source = source;
        this.target = target;
        this.board = board;
        this.notifyActivity = notifyActivity;
        this.resultCode = resultCode;
        this.moving = moving;
        this.moving.setChar(this.source.getChar());
        this.moving.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.source.getTextSize());
        this.moving.setTextColor(this.source.getCurrentTextColor());
        this.moving.setBackgroundResource(R.color.preview_background);
        this.moving.setLayoutParams(this.source.getLayoutParams());
        this.moving.setVisibility(View.VISIBLE);
        this.moving.setEnabled(false);
        this.source.setEnabled(false);
        this.source.resetFlagIfSet();
        // The text takes the same colour as the background, so the source letter stays in place
        // but cannot be seen.
        this.source.setTextColor(this.source.getContext().getResources().getColor(this.source.getCharBgndID()));
        this.source.setBackgroundResource(this.source.getCharBgndID());
        this.target.setEnabled(false);
        this.target.resetFlagIfSet();
    }

    public final void startSwap() {
        TranslateAnimation animation;
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        (animation = new TranslateAnimation(0.0F, this.target.getX() - this.source.getX(), 0.0F, this.target.getY() - this.source.getY())).setFillAfter(true);
        animation.setDuration(500L);
        set.addAnimation(animation);
        set.setAnimationListener(new SwapEndListener(this));
        this.moving.startAnimation(set);
    }
}
