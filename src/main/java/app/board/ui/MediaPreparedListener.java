/*
 * When the MediaPlayer held by a SoundHolder finishes preparing, marks the holder prepared and
 * starts playback. holder.player must be that MediaPlayer.
 */
package app.board.ui;

import android.media.MediaPlayer;

import app.common.SoundHolder;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final SoundHolder holder;
    
    public MediaPreparedListener(SoundHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp) {
        holder.prepared = true;
        ((MediaPlayer) holder.player).start();
    }
}
