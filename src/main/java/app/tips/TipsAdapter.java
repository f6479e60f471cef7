/*
 * Binds tip rows in a RecyclerView. Each ItemRecord fills a TipsViewHolder inflated from tip_row,
 * with row as the title text and column as the icon resource. Rows whose code is 200 or more get a
 * gold background and the holder as click listener.
 */
package app.tips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorravia.yourwordlib.R;
import com.dorravia.yourwordlib.slideshowhelper.TipsListActivity;

import java.util.ArrayList;

import app.board.ui.ItemRecord;

public final class TipsAdapter extends RecyclerView.Adapter<TipsViewHolder> {
	
	public final TipsListActivity activity;
	public final ArrayList items;

	public TipsAdapter(TipsListActivity _activity, ArrayList _items) {
		activity = _activity;
		items = _items;
	}

	@Override
	public final int getItemCount() {return items.size();}
	
	@Override
	public final void onBindViewHolder(TipsViewHolder tipsHolder, int position) {
		
		ItemRecord item = (ItemRecord) items.get(position);
		tipsHolder.appCode = item.code;
		
		// Codes from 200 up link to other apps in the store
		tipsHolder.itemView.findViewById(R.id.imageView)
			.setBackgroundResource(
				item.code >= 200 ? R.color.cell_gold : R.color.cell_background
		);
		
		tipsHolder.title.setText(item.row);
		tipsHolder.icon.setImageResource(item.column);
		
		// A recycled view may keep a listener from an earlier row, but a click then does nothing
		// unless appCode, updated on every bind, is 200 to 203.
		if (item.code >= 200)
			tipsHolder.itemView.setOnClickListener(tipsHolder);
	}

	@Override
	public final TipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tip_row, parent, false);
		return new TipsViewHolder(activity, v);
	}

}
