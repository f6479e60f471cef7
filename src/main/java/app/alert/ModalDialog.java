/*
 * Builds a dialog by hand from a BoardNotifier's resource ids: a vertical layout with an optional
 * icon, the message text and a single button, whose click listener gets both this dialog and the
 * activity. The icon is skipped when iconRes is 0, which names no resource.
 */
package app.alert;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.board.ui.BoardNotifier;
import app.board.ui.DismissAndBoardListener;

import com.dorravia.yourwordlib.BoardActivity;

/**
 * The board's info notice: the notifier's icon and text and one button, which closes it through
 * DismissAndBoardListener.
 */
public final class ModalDialog extends Dialog {

    public ModalDialog(BoardActivity activity, BoardNotifier notifier) {
        super(activity);
        setTitle(notifier.titleRes);
        // With cancel turned off, back and outside taps do nothing, so the button is the only way
        // to close the notice.
        setCancelable(false);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in pixels, not density-independent units, so it shrinks on denser
        // screens.
        layout.setPadding(24, 24, 24, 24);
        if (notifier.iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(notifier.iconRes);
            layout.addView(icon);
        }
        TextView textView = new TextView(activity);
        textView.setText(notifier.messageRes);
        layout.addView(textView);
        Button button = new Button(activity);
        button.setText(notifier.positiveLabelRes);
        button.setOnClickListener(new DismissAndBoardListener(this, activity));
        layout.addView(button);
        setContentView(layout);
    }
}
