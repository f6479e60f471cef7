package f0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for an obfuscated RecyclerView adapter base: bridges RecyclerView.Adapter to the
 * short names its subclasses implement (a item count, c bind, d create).
 */
public abstract class z_2 extends RecyclerView.Adapter<W_2> {

    public abstract int a();

    public abstract void c(W_2 holder, int position);

    public abstract W_2 d(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final void onBindViewHolder(W_2 holder, int position) {
        c(holder, position);
    }

    @Override
    public final W_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return d(parent);
    }
}
