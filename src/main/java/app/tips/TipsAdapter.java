package app.tips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravia.yourwordlib.R;
import com.dorravia.yourwordlib.slideshowhelper.TipsListActivity;

import f0.W_2;

import java.util.ArrayList;

import app.board.ui.ItemRecord;

/**
 * Adapter over a raw list of ItemRecord tips; a row's background and clickability both follow its
 * code.
 */
public final class TipsAdapter extends f0.z_2 {
	
	public final TipsListActivity activity;
	public final ArrayList items;

	public TipsAdapter(TipsListActivity _activity, ArrayList _items) {
		activity = _activity;
		items = _items;
	}

	@Override
	public final int a() {return items.size();}
	
	@Override
	public final void c(f0.W_2 holder, int position) {
		
		TipsViewHolder tipsHolder = (TipsViewHolder) holder;
		// Every list entry must be an ItemRecord, or this cast throws.
		ItemRecord item = (ItemRecord) items.get(position);
		// The holder keeps the code so its click handler can pick the store package.
		tipsHolder.appCode = item.code;
		
		// Codes from 200 up link to other apps in the store
		tipsHolder.a.findViewById(R.id.imageView)
			.setBackgroundResource(
				item.code >= 200 ? 2131099717 : 2131099697
		);
		
		tipsHolder.title.setText(item.row);
		tipsHolder.icon.setImageResource(item.column);
		
		// Only codes from 200 get a listener. A recycled holder keeps its listener, but onClick
		// returns early for codes below 200.
		if (item.code >= 200)
			tipsHolder.a.setOnClickListener(tipsHolder);
	}

	@Override
	public final W_2 d(ViewGroup parent) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(2131492918, parent, false);
		return new TipsViewHolder(activity, v);
	}

}
