/*
 * Handles the two confirm dialogs owned by a BoardNotifier. Action 0's positive button resets the
 * puzzle, releases the word player, clears the stored state while keeping the user id, and
 * relaunches the app. Its negative button resumes the progress animation. Any other action's
 * positive button saves the current attempts value as CURRENT_LEVEL and restarts the level. Only
 * the positive and negative buttons clear BoardNotifier.dialogShowing; any other button leaves it
 * set.
 */
package app.board.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;

import app.board.PuzzleState;
import app.board.StateStore;
import app.common.SoundHolder;
import app.prompt.PromptDictionary;
import app.settings.AppSettings;

import com.dorravia.yourwordlib.BoardActivity;

import java.util.LinkedList;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {

    public final int action;
    public final BoardNotifier owner;
    
    public ConfirmActionListener(BoardNotifier owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0 -> {
                BoardNotifier notifier = this.owner;
                
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    BoardNotifier.dialogShowing = false;
                    notifier.progressView.resumeAnimation();
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    BoardNotifier.dialogShowing = false;
                    BoardActivity activity = (BoardActivity) notifier.activityRef.get();
                    PuzzleState state = PuzzleState.getInstance();
                    state.attempts = 0;
                    state.hintCount = 4;

                    // Nulling player and resetting prepared after release keeps later code from
                    // using a released MediaPlayer.
                    SoundHolder music = activity.wordPlayer;
                    if (music != null) {
                        MediaPlayer player = (MediaPlayer) music.player;
                        if (player != null) {
                            player.release();
                            music.player = null;
                            music.prepared = false;
                        }
                    }

                    // Wipe the stored state but keep the user id
                    StateStore store = StateStore.getInstance(activity);
                    // The uid must be read before the delete: the where clause "1" is true for
                    // every row, so the delete empties the whole state table.
                    String userUid = store.getUserUid();
                    ((SQLiteDatabase) store.target).delete("state", "1", null);
                    store.putString("USER_UID", userUid);

                    if (AppSettings.isStudyMode()) {
                        StateStore.getInstance(activity).putInt("MODE_STUDY", -1);
                        AppSettings.pairCode = 0;
                        PromptDictionary.instance = null;
                        // The shared store is created lazily if absent. Either way its target ends
                        // up as a new empty LinkedList.
                        if (StateStore.defaultInstance == null) {
                            StateStore sharedStore = new StateStore();
                            sharedStore.target = new LinkedList<>();
                            StateStore.defaultInstance = sharedStore;
                        }
                        StateStore shared = StateStore.defaultInstance;
                        shared.target = new LinkedList<>();
                    }

                    // Restart the app from its launcher activity
                    activity.levelFinished = true;
                    activity.finish();
                    Intent launchIntent = activity.getApplicationContext().getPackageManager()
                            .getLaunchIntentForPackage(activity.getApplicationContext().getPackageName());
                    // getLaunchIntentForPackage can return null; the activity is then finished
                    // with no restart. CLEAR_TOP removes activities above the launcher in an
                    // existing task.
                    if (launchIntent != null) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(launchIntent);
                    }
                }
            }
            default -> {
                BoardNotifier notifier = this.owner;
                
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    BoardNotifier.dialogShowing = false;
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    BoardNotifier.dialogShowing = false;
                    BoardActivity activity = (BoardActivity) notifier.activityRef.get();
                    PuzzleState state = PuzzleState.getInstance();
                    
                    // The stored level is whatever attempts holds now, so restartLevel picks up
                    // the current puzzle position.
                    StateStore.getInstance(activity).putInt("CURRENT_LEVEL", state.attempts);
                    activity.restartLevel();
                }
            }
        }
    }
}
