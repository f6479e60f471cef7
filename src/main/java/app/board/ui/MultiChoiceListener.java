/*
 * Copies each multi-choice toggle into the given checked array, so the caller reads the final
 * picks from it. which must be below the array's length.
 */
package app.board.ui;

import android.content.DialogInterface;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final boolean[] checked;
    
    public MultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
         checked[which] = isChecked;
    }
}
