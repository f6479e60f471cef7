/*
 * Clears the shared CellData.dialogOpen flag on a click of any button of the dialog it is attached
 * to.
 */
package app.board.ui;

import android.content.DialogInterface;

import app.board.CellData;

public final class DialogResetOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CellData.dialogOpen = false;
    }
}
