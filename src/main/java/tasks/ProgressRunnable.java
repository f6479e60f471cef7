/*
 * Fills the player's loadedSoundIds table in step with the static soundIds list. Each index keeps
 * its slot, so the table lines up with the list. Loading happens on whatever thread runs this.
 */
package tasks;

import app.board.ui.SoundPlayer;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Loads the feedback sounds into the player's pool, off the main thread. A slot whose resource id is
 * 0 gets -1, which playFeedback skips; soundLoaded is set once every slot is filled.
 */
public final class ProgressRunnable implements Runnable {

    public final SoundPlayer player;
    public final BoardActivity activity;

    public ProgressRunnable(SoundPlayer player, BoardActivity activity) {
        this.player = player;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SoundPlayer player = this.player;
        // The array's lock is held while it is filled, so code that locks the same array waits
        // until every slot is set.
        synchronized (player.loadedSoundIds) {
            for (int i = 0; i < SoundPlayer.soundIds.length; ++i) {
                int resourceId = SoundPlayer.soundIds[i];
                // SoundPool.load returns a sound id at once and decodes the sound in the
                // background, so a filled slot does not mean the sound can already play.
                player.loadedSoundIds[i] = resourceId == 0 ? -1 : player.soundPool.load(activity, resourceId, 1);
            }
        }
        // The flag is set after the lock is released and only once the whole loop has finished.
        player.soundLoaded = true;
    }
}
