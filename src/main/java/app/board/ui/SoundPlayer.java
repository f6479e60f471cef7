/*
 * Plays feedback for a game event index: a vibration pattern, then a SoundPool sound, limited by
 * soundMode. The mode is read from the SOUND_MUTE value in StateStore and defaults to 2 when that
 * value is Integer.MAX_VALUE. Sounds play only once soundLoaded is true and the event's
 * loadedSoundIds entry is not -1.
 */
package app.board.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import app.board.StateStore;
import app.compat.VibrationCompat;

import com.dorravia.yourwordlib.R;

public final class SoundPlayer {

    public static SoundPlayer instance;
    /**
     * Resource ids for the sounds. playFeedback uses one index for this array, loadedSoundIds and
     * vibrationPatterns.
     */
    public static final int[] soundIds = {
     R.raw.sound_start, R.raw.sound_start,
     R.raw.sound_win, R.raw.sound_lose, R.raw.sound_score,
     R.raw.sound_error, R.raw.sound_invalid, R.raw.sound_turn,
     R.raw.sound_error, R.raw.sound_error, R.raw.sound_bomb, 0
     };
    public final SoundPool soundPool;
    /**
     * Sound ids for playFeedback, read under this array's lock. An entry of -1 is skipped.
     */
    public final int[] loadedSoundIds = new int[12];
    public boolean soundLoaded = false;
    public final Vibrator vibrator;
    public int soundMode;
    /**
     * Each pattern is a delay followed by alternating on and off times in milliseconds. For
     * example, {0, 50, 100, 50} vibrates at once for 50 ms, pauses 100 ms, then vibrates 50 ms.
     * The null at index 6 means that event has no vibration.
     */
    public final long[][] vibrationPatterns = {
     new long[]{
     	0L,
     	50L,
     	50L,
     	100L,
     	100L,
     	100L,
     	100L,
     	300L},
     new long[]{
     	0L,
     	300L,
     	100L,
     	100L,
     	50L,
     	100L},
     new long[]{
     	0L,
     	300L,
     	100L,
     	100L,
     	50L,
     	100L},
     new long[]{
     	0L,
     	200L,
     	100L,
     	200L,
     	100L,
     	200L,
     	100L,
     	200L},
     new long[]{
     	0L,
     	50L},
     new long[]{
     	0L,
     	100L,
     	200L,
     	100L},
     null,
     new long[]{
     	0L,
     	50L},
     new long[]{
     	0L,
     	100L,
     	200L,
     	100L},
     new long[]{
     	0L,
     	100L,
     	200L,
     	100L},
     new long[]{
     	0L,
     	500L,
     	200L,
     	100L},
     new long[]{
     	0L,
     	100L},
     new long[]{
     	0L,
     	50L,
     	100L,
     	50L}
    };
    
    public SoundPlayer(Context context) {
        AudioAttributes attributes = new AudioAttributes.Builder()
         .setUsage(AudioAttributes.USAGE_GAME)
         .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
         .build();
        // At most five sounds play at once.
        this.soundPool = new SoundPool.Builder()
         .setMaxStreams(5)
         .setAudioAttributes(attributes)
         .build();
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        int muteState = StateStore.getInstance(context).getInt("SOUND_MUTE");
        this.soundMode = muteState == Integer.MAX_VALUE ? 2 : muteState;
    }

    // soundMode: 0 = silent, 1 = vibration only, 2 = vibration and sound
    public final void playFeedback(int index) {
        if (this.soundMode == 0) {
            return;
        }
        
        long[] pattern = this.vibrationPatterns[index];
        if (pattern != null && pattern.length != 0) {
            Vibrator v = this.vibrator;
            // Android O and later take a waveform effect. Older versions use vibrate(long[], int),
            // where -1 means the pattern plays once without repeating.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationCompat.createWaveform(pattern));
            } else {
                v.vibrate(pattern, -1);
            }
        }
        
        if (this.soundMode == 1) {
            return;
        }
        
        if (this.soundLoaded) {
            synchronized (this.loadedSoundIds) {
                int soundId = this.loadedSoundIds[index];
                if (soundId != -1) {
                    // Both channels play at 0.2 volume, with priority 1, no loop (0) and normal
                    // rate (1.0).
                    this.soundPool.play(soundId, 0.2f, 0.2f, 1, 0, 1.0f);
                }
            }
        }
    }
}
