/*
 * A plain holder that DialogBuilder fills through its setters and reads once in show; nothing here
 * checks the values.
 */
package app.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * What a DialogBuilder puts into its dialog. Fields left null or 0 are not shown.
 */
public final class AlertParams {

    public final Context context;
    public CharSequence title;
    public int iconId;
    public CharSequence message;
    public View view;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Starts as true, so a dialog can be closed by back or an outside tap unless a caller clears
     * it.
     */
    public boolean cancelable = true;
    public DialogInterface.OnDismissListener dismissListener;
    public CharSequence[] items;
    /**
     * Only when this is true are items, checkedItems and multiChoiceListener used, with
     * checkedItems read as one flag per item.
     */
    public boolean isMultiChoice;
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
