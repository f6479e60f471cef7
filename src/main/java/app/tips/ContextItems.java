package app.tips;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Holds a context and a raw item list; both fields are public, mutable and null until assigned.
 * As the slide show's pager adapter it shows one page per IntPair: the picture (first) above its
 * caption (second).
 */
public final class ContextItems extends PagerAdapter {
	
	public Context context;
	public List items;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return String.valueOf(position + 1);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		IntPair item = (IntPair) items.get(position);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		ImageView picture = new ImageView(context);
		picture.setImageResource(item.first);
		page.addView(picture);
		TextView caption = new TextView(context);
		caption.setText(item.second);
		caption.setGravity(Gravity.CENTER);
		caption.setTextSize(18f);
		page.addView(caption);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
