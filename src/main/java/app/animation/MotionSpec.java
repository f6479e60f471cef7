/*
 * Turns an inflated animator resource into per-property motion data. fromResource loads the
 * animator and hands its children, or the animator alone, to fromAnimators. That method reads each
 * ObjectAnimator's property name, values, delay, duration, repeat settings and interpolator into
 * the two maps. Interpolators of a matching known type are swapped for the shared AnimationUtils
 * instances. Equality and hashing depend on the timings map alone, so two specs with equal timings
 * but different property values compare equal.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

import app.collections.SimpleArrayMap;

public final class MotionSpec {
	
	/**
	 * Maps each animated property name to its MotionTiming.
	 */
	public final SimpleArrayMap timings = new SimpleArrayMap();
	public final SimpleArrayMap propertyValues = new SimpleArrayMap();
	
	/**
	 * Logs a warning with the hex resource id and returns null in three cases: inflation fails, it
	 * yields null, or a child is not an ObjectAnimator, since the exception from fromAnimators is
	 * caught here too.
	 */
	public static MotionSpec fromResource(Context context, int id) {
		try {
			Animator animator = AnimatorInflater.loadAnimator(context, id);
			if (animator instanceof AnimatorSet)
				return fromAnimators(((AnimatorSet) animator).getChildAnimations());
			else if (animator != null) {
				ArrayList result = new ArrayList<>();
				result.add(animator);
				return fromAnimators(result);
			} else return null;
		} catch (Exception e) {
			Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
			return null;
		}
	}
	
	public static MotionSpec fromAnimators(ArrayList animators) {
		MotionSpec result = new MotionSpec();
		for (int i = 0, size = animators.size(); i < size; ) {
			Animator anim = (Animator) animators.get(i++);
			if (!(anim instanceof ObjectAnimator))
				throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + anim);
			
			ObjectAnimator oa = (ObjectAnimator) anim;
			String propertyName = oa.getPropertyName();
			result.propertyValues.put(propertyName, oa.getValues());
			
			propertyName = oa.getPropertyName();
			long startDelay = oa.getStartDelay();
			long duration = oa.getDuration();
			TimeInterpolator interpolator = anim.getInterpolator();
			// A null interpolator falls back to accelerate-decelerate; any type other than the
			// three mapped here is kept as given.
			if (interpolator == null || interpolator instanceof AccelerateDecelerateInterpolator)
				interpolator = AnimationUtils.ACCELERATE_DECELERATE_INTERPOLATOR;
			
			else if (interpolator instanceof android.view.animation.AccelerateInterpolator)
				interpolator = AnimationUtils.ACCELERATE_INTERPOLATOR;
			else if (interpolator instanceof android.view.animation.DecelerateInterpolator)
				interpolator = AnimationUtils.DECELERATE_INTERPOLATOR;
			
			MotionTiming timing = new MotionTiming();
			timing.repeatCount = 0;
			timing.repeatMode = ValueAnimator.RESTART;
			timing.delay = startDelay;
			timing.duration = duration;
			timing.interpolator = interpolator;
			// Overwrites the defaults set just above with the animator's own repeat settings.
			timing.repeatCount = oa.getRepeatCount();
			timing.repeatMode = oa.getRepeatMode();
			result.timings.put(propertyName, timing);
		}
		
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		else if (!(o instanceof MotionSpec))
			return false;
		else {
			MotionSpec other = (MotionSpec) o;
			return this.timings.equals(other.timings);
		}
	}

	@Override
	public int hashCode() {
		return this.timings.hashCode();
	}

	@Override
	public String toString() {
		return '\n' + MotionSpec.class.getName() + '{' +
			Integer.toHexString(System.identityHashCode(this)) +
			" timings: " + this.timings + "}\n";
	}
}
