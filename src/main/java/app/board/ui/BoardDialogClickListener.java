/*
 * Handles a dialog button click by clearing the shared BoardNotifier.dialogShowing flag and
 * resuming the board timer, whichever button was pressed. The mode given at construction only
 * decides how target is cast to reach the activity.
 */
package app.board.ui;

import android.content.DialogInterface;

import com.dorravia.yourwordlib.BoardActivity;

public final class BoardDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object target;
    
    public BoardDialogClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            BoardNotifier.dialogShowing = false;
            ((BoardActivity) target).resumeTimer();
            return;
        case 1:
            BoardNotifier.dialogShowing = false;
            ((BoardActivity) target).resumeTimer();
            return;
        case 2:
            BoardNotifier.dialogShowing = false;
            ((BoardActivity) target).resumeTimer();
            return;
        case 3:
            BoardNotifier.dialogShowing = false;
            ((BoardActivity) target).resumeTimer();
            return;
        // Any mode other than 0 to 3 expects target to be a LevelInputListener, which passes mode
        // 4 with itself. A BoardActivity target here would throw ClassCastException.
        default:
            BoardNotifier.dialogShowing = false;
            ((LevelInputListener) target).activity.resumeTimer();
            return;
        }
    }
}
