/*
 * Draws a countdown bar: a horizontal line at mid-height, starting at the left edge, whose right
 * end moves from full width to zero as a one-second animator runs from 0 to 1. The pause and
 * resume methods act on that animator.
 */
package com.dorravia.yourwordlib.components;

import app.ui.ProgressState;
import app.ui.ViewUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorravia.yourwordlib.R;

public class WaitingProgressView extends View {
    final public static int DEFAULT_STATE = 0;

    final public Paint paint;
    final public ValueAnimator animator;
    public ProgressState state;

    public WaitingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.countdown));
        paint.setStrokeWidth(16.0f);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ViewUpdateListener(2, this));
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        if (!animator.isPaused()) {
            return;
        }

        animator.resume();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An animator that has not started yields a fraction of 1, so x is 0 and no visible line
        // is drawn. For example, a width of 400 at fraction 0.25 gives x = 300.
        float fraction = animator.isStarted() ? (float) animator.getAnimatedValue() : 1.0f;
        float x = ((float) getWidth()) * (1f - fraction);
        float y = getHeight() / 2;
        canvas.drawLine(0f, y, x, y, paint);
    }
}
