/*
 * On dismiss, clears BoardNotifier.dialogShowing and resumes the timer only when slot 0 of the
 * builder array is still empty. Once a result dialog's builder is stored there, that dialog's own
 * listeners take over the reset.
 */
package app.board.ui;

import android.content.DialogInterface;

import app.common.DialogBuilder;

import com.dorravia.yourwordlib.BoardActivity;

public final class UnfinishedDialogListener implements DialogInterface.OnDismissListener {

    public final DialogBuilder[] builders;
    public final BoardActivity activity;
    
    public UnfinishedDialogListener(DialogBuilder[] builders, BoardActivity activity) {
        this.builders = builders;
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (builders[0] == null) {
            BoardNotifier.dialogShowing = false;
            activity.resumeTimer();
        }
    }
}
