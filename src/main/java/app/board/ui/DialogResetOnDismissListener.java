/*
 * Clears the shared CellData.dialogOpen flag whenever the attached dialog is dismissed, whatever
 * the cause.
 */
package app.board.ui;

import android.content.DialogInterface;

import app.board.CellData;

public final class DialogResetOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(DialogInterface dialog) {
        CellData.dialogOpen = false;
    }
}
