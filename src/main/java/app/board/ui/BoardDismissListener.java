package app.board.ui;

import android.content.DialogInterface;

import com.dorravia.yourwordlib.BoardActivity;

public final class BoardDismissListener implements DialogInterface.OnDismissListener {

    public final int mode;
    public final BoardActivity activity;
    
    public BoardDismissListener(BoardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Both modes clear the flag and call resumeTimer, so the mode value does not change what a
        // dismiss does.
        switch(mode) {
         case 0 -> {
        BoardNotifier.dialogShowing = false;
        activity.resumeTimer();
         }
         default -> {
        BoardNotifier.dialogShowing = false;
        activity.resumeTimer();
         }
        }
    }
}
