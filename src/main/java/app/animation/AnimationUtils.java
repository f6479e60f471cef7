/*
 * Shared interpolator instances and linear interpolation helpers for animations. The interpolators
 * keep no per-animation state, so one static instance of each serves every animation instead of a
 * new one each time.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationUtils {
	
	public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	public static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
	public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
	public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
	
	/**
	 * No clamping: an amount outside 0 to 1 extrapolates, so lerp(10, 20, 1.5) gives 25.
	 */
	public static float lerp(float startValue, float endValue, float amount) {
		return (endValue - startValue) * amount + startValue;
	}

	// Maps amount from [fractionStart, fractionEnd] onto [startValue, endValue], clamping outside that range
	public static float lerpClamped(
		float startValue, float endValue, 
		float fractionStart, float fractionEnd, float amount) {
		
		// The low bound is checked first, so when the two bounds are equal an amount at that bound
		// returns startValue.
		if (amount <= fractionStart)
			return startValue;
		if (amount >= fractionEnd)
			return endValue;
		// Example: with a range of 0.2 to 0.6 and an amount of 0.4, the fraction is 0.5, halfway
		// between the values. Equal bounds return before this division.
		return lerp(startValue, endValue, (amount - fractionStart) / (fractionEnd - fractionStart));
	}

	/**
	 * Amount comes first here, unlike lerp. Math.round rounds halves up, so lerpInt(0.5f, 0, -3)
	 * gives round(-1.5), which is -1. The difference is taken in int, so a range wider than
	 * Integer.MAX_VALUE wraps before it is scaled.
	 */
	public static int lerpInt(float amount, int startValue, int endValue) {
        // Rounds the scaled difference, then adds start. For example, lerpInt(0.5f, 0, 3) gives
        // round(1.5), which is 2.
        return Math.round(amount * (endValue - startValue)) + startValue;
    }

}
