/*
 * Sets which of CellData's two input fields can be edited when a view is clicked. Mode 0 enables
 * only inputLevel and mode 1 only inputCount. The listener reads the fields at click time, so they
 * must exist by then.
 */
package app.board.ui;

import android.view.View;

import app.board.CellData;

public final class EditTextToggleListener implements View.OnClickListener {

    public final int mode;
    public final CellData dialogHelper;
    
    public EditTextToggleListener(CellData helper, int mode) {
        this.mode = mode;
        this.dialogHelper = helper;
    }
    
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                CellData helper = this.dialogHelper;
                helper.inputLevel.setEnabled(true);
                helper.inputCount.setEnabled(false);
            }
            case 1 -> {
                CellData helper = this.dialogHelper;
                helper.inputLevel.setEnabled(false);
                helper.inputCount.setEnabled(true);
            }
            // Any other mode value disables both fields, so neither typed number can be changed.
            default -> {
                CellData helper = this.dialogHelper;
                helper.inputLevel.setEnabled(false);
                helper.inputCount.setEnabled(false);
            }
        }
    }
}
