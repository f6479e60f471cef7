package Z;

import android.animation.TimeInterpolator;

/**
 * Stand-in for obfuscated interpolators by mode: 0 accelerate, 1 accelerate-decelerate,
 * 2 decelerate.
 */
public final class a_2 implements TimeInterpolator {
    public final int mode;

    public a_2(int mode) {
        this.mode = mode;
    }

    @Override
    public float getInterpolation(float t) {
        switch (mode) {
            case 0:
                return t * t;
            case 1:
                return (float) (Math.cos((t + 1) * Math.PI) / 2.0) + 0.5f;
            default:
                return 1f - (1f - t) * (1f - t);
        }
    }
}
