package f0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for an obfuscated RecyclerView view holder base; a is the item view.
 */
public abstract class W_2 extends RecyclerView.ViewHolder {

    public final View a;

    public W_2(View itemView) {
        super(itemView);
        this.a = itemView;
    }
}
