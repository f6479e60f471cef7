/*
 * Holds the board's info-dialog state: a weak reference to the activity, the progress view, a
 * title resource picked from the stored difficulty, and two ConfirmActionListener instances
 * (actions 0 and 1) wired back to this notifier. showInfoOnce marks an info code as seen in
 * StateStore, fills messageRes, iconRes and positiveLabelRes from GameTables, and posts a delayed
 * action that gets this notifier. The static dialogShowing flag is set here and cleared by the
 * dialog listeners.
 */
package app.board.ui;

import android.os.Handler;

import app.board.StateStore;
import app.settings.AppSettings;
import app.util.DelayedAction;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;
import com.dorravia.yourwordlib.components.WaitingProgressView;

import java.lang.ref.WeakReference;

public final class BoardNotifier {

    public final int titleRes;
    public final WaitingProgressView progressView;
    public final ConfirmActionListener confirmListener = new ConfirmActionListener(this, 0);
    public final ConfirmActionListener cancelListener = new ConfirmActionListener(this, 1);
    public final WeakReference activityRef;
    public int messageRes, iconRes, positiveLabelRes;
    public static boolean dialogShowing;

    public BoardNotifier(BoardActivity activity, WaitingProgressView progressView) {
        this.activityRef = new WeakReference(activity);
        this.progressView = progressView;
        int difficultyIndex = AppSettings.getDifficulty(activity) + 1;
        // difficultyIndex is the level group plus 1, so groups -1 to 3 map to indexes 0 to 4. Any
        // other group throws.
        this.titleRes = new int[]{R.string.title_very_easy, R.string.title_easy, R.string.title_normal, R.string.title_hard, R.string.title_very_hard}[difficultyIndex];
    }

    // Schedules the info dialog for the given code only the first time it is seen
    public final boolean showInfoOnce(short code) {
        BoardActivity activity = (BoardActivity) this.activityRef.get();
        AppSettings.applyLocale(activity);
        String key = "STR_INFO_" + (int) code;
        int count = StateStore.getInstance(activity).getInt(key);

        // A stored count of Integer.MAX_VALUE or 0 counts as unseen. After the putInt below, a
        // later call with the same code returns false.
        if (count == Integer.MAX_VALUE || count == 0) {
            StateStore.getInstance(activity).putInt(key, 1);
            // The short argument boxes to Short and so matches codeList entries. A code missing
            // from codeList gives -1, and the array read below throws
            // ArrayIndexOutOfBoundsException.
            int index = GameTables.codeList.indexOf(code);
            int titleRes = GameTables.titleResources[index];
            int iconRes = GameTables.iconResources[index];
            
            this.messageRes = titleRes;
            this.iconRes = iconRes;
            this.positiveLabelRes = android.R.string.ok;
            
            // The three fields are set before posting, so the action sees them when it runs 500 ms
            // later.
            new Handler().postDelayed(new DelayedAction(17, this), 500L);
            
            dialogShowing = true;
            return true;
        }
        
        return false;
    }
}
