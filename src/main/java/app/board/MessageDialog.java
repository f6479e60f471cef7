/*
 * Shows a titled message with one OK button and serves as that button's listener; OK simulates a
 * click on the activity's feedback view, so the finished board's tap handler does the work.
 */
package app.board;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * The dialog that ends a level (won, lost, or all levels passed). Its OK does what a tap on the
 * finished board does: the next game starts, or the difficulty dialog opens.
 */
public final class MessageDialog implements DialogInterface.OnClickListener {

    public final WordBoard board;
    public final Context context;

    public MessageDialog(WordBoard board, Context context) {
        this.board = board;
        this.context = context;
    }

    /**
     * Each call builds a new dialog; the Android builder leaves it cancelable, so back can close
     * it without OK and the next step is not taken.
     */
    public void show(String message, String title) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BoardActivity) board.activity).feedbackView.performClick();
    }
}
