/*
 * Passes -1 as the repeat index, which means no repeat; an index into the pattern would loop from
 * there.
 */
package app.compat;

import android.os.VibrationEffect;

public final class VibrationCompat {

    /**
     * The pattern played once: a start delay, then alternating on and off milliseconds.
     */
    public static VibrationEffect createWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, -1);
    }
}
