/*
 * Click handler for slide show buttons: the mode fixed at construction picks between finishing the
 * owning SlideShowActivity and starting TipsListActivity from it.
 */
package app.tips;

import android.content.Intent;
import android.view.View;

import com.dorravia.yourwordlib.slideshowhelper.SlideShowActivity;
import com.dorravia.yourwordlib.slideshowhelper.TipsListActivity;

public final class SlideShowClickListener implements View.OnClickListener {
	
	public final SlideShowActivity activity;
	public final int mode;
	
	public SlideShowClickListener(SlideShowActivity _activity, int _mode) {
		mode = _mode;
		activity = _activity;
	}

	@Override
	public final void onClick(View v) {
		final SlideShowActivity activity = this.activity;
		// Mode 0 closes the slide show, any other mode opens the tips list
		switch (mode) {
		case 0:
			
			activity.finish();
			
			break;

		default:
			
			// The slide show is not finished here, so it stays beneath the tips list.
			activity.startActivity(new Intent(activity, TipsListActivity.class));
			
			break;
		}
	}

}
