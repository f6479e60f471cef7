/*
 * play looks up the word as a raw resource by its lowercased name, resets the shared player,
 * points it at that resource and prepares it asynchronously; MediaPreparedListener takes over when
 * preparation ends.
 */
package app.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import app.board.ui.MediaPreparedListener;

import java.util.Locale;

/**
 * The study game's word player: play speaks a word from the raw resource of that name, if the app
 * has one.
 */
public final class SoundHolder {

    public Object player;
    public boolean prepared;

    public void play(Context context, String word) {
        MediaPlayer mediaPlayer = (MediaPlayer) player;
        int id = context.getResources().getIdentifier(word.toLowerCase(Locale.ROOT), "raw", context.getPackageName());
        // Nothing happens until player is set, or when no raw resource matches, which
        // getIdentifier reports as 0.
        if (mediaPlayer == null || id == 0) {
            return;
        }
        try {
            // prepared is cleared before the reset, so it stays false while the new source loads.
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + id));
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
            mediaPlayer.prepareAsync();
        }
        catch (Exception e) {
            Log.w("SoundHolder", "cannot play " + word, e);
        }
    }
}
