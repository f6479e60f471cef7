/*
 * Plain mutable fields with Java defaults: zero delay, duration and repeats, and a null
 * interpolator until one is set.
 */
package app.animation;

import android.animation.TimeInterpolator;

/**
 * The timing of one animated property: delay, duration, interpolator and repetition.
 */
public final class MotionTiming {
    public long delay;
    public long duration;
    public TimeInterpolator interpolator;
    public int repeatCount;
    public int repeatMode;
}
