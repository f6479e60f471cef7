/*
 * Callers fill params, directly or through the two setters that resolve resource ids with the
 * context, then call show once; show copies every field onto an AlertDialog.Builder, creates the
 * dialog, shows it and returns it.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.alert.AlertParams;

/**
 * Collects a dialog's parts in params and shows it as an AlertDialog.
 */
public final class DialogBuilder {

    public final AlertParams params;

    public DialogBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public void setMessage(int messageId) {
        params.message = params.context.getText(messageId);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
    }

    public AlertDialog show() {
        AlertParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context)
                .setTitle(p.title)
                .setMessage(p.message)
                .setView(p.view)
                .setCancelable(p.cancelable)
                .setOnDismissListener(p.dismissListener);
        // An icon id of 0 names no resource, so the icon is set only for another id.
        if (p.iconId != 0) {
            builder.setIcon(p.iconId);
        }
        // Items are used only with isMultiChoice set; a list without that flag is not shown.
        if (p.isMultiChoice) {
            builder.setMultiChoiceItems(p.items, p.checkedItems, p.multiChoiceListener);
        }
        // Each button is added only when its text is set.
        if (p.positiveText != null) {
            builder.setPositiveButton(p.positiveText, p.positiveListener);
        }
        if (p.negativeText != null) {
            builder.setNegativeButton(p.negativeText, p.negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
