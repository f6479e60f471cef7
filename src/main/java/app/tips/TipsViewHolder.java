/*
 * Holds a tip row's title and icon views and, on click, opens the store page for the package tied
 * to appCode, which the adapter sets when binding.
 */
package app.tips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorravia.yourwordlib.R;
import com.dorravia.yourwordlib.slideshowhelper.TipsListActivity;

public final class TipsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	
	public final android.widget.TextView title;
	public final android.widget.ImageView icon;
	
	public final TipsListActivity activity;
	
	/**
	 * Only 200 to 203 map to a package; any other value makes onClick a no-op.
	 */
	public short appCode;
	
	public TipsViewHolder(TipsListActivity _context, View container) {
		super(container);
		activity = _context;
		
		title = container.findViewById(R.id.title);
		icon = container.findViewById(R.id.frameLayout);
	}

	@Override
	public final void onClick(View v) {
		
		final Context context = activity;
		// Store package promoted by this tip's code
		final String targetPackage;
		switch (appCode) {
		case 200:
			targetPackage = "com.example.phanshow";
			break;
		case 201:
			targetPackage = "com.example.yourword";
			break;
		case 202:
			targetPackage = "com.example.yourwordstudylanuage";
			break;
		case 203:
			targetPackage = "com.example.videopuzzle";
			break;
		default:
			targetPackage = null;
			break;
		}
		if (targetPackage == null) return;
		
		// The market: scheme is tried first; when no activity handles it, the same details page
		// opens as an https link instead, and a failure there is not caught.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + targetPackage)));
		} catch (android.content.ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + targetPackage)));
		}
	}

}
