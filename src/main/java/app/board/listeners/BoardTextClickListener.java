/*
 * Plays the board touch animation on the text view fixed at construction whenever a click arrives,
 * loading the animation resource afresh on each click.
 */
package app.board.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;

public final class BoardTextClickListener implements View.OnClickListener {

    public final BoardActivity activity;

    public final TextView textView;

    public BoardTextClickListener(BoardActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        Animation wordSizeAnim = AnimationUtils.loadAnimation(activity, R.anim.board_touch_words);
        // The animated view is the stored one, not the view passed to onClick.
        TextView textView = this.textView;
        textView.startAnimation(wordSizeAnim);
    }
}
