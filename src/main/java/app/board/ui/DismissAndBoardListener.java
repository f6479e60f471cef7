package app.board.ui;

import android.view.View;

import app.alert.ModalDialog;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * Closes a ModalDialog from a view click, with the same flag reset and resumeTimer call the dialog
 * listeners make.
 */
public final class DismissAndBoardListener implements View.OnClickListener {
    
    public final ModalDialog dialog;
    public final BoardActivity activity;

    public DismissAndBoardListener(ModalDialog dialog, BoardActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BoardNotifier.dialogShowing = false;
        dialog.dismiss();
        activity.resumeTimer();
    }
}
