/*
 * Opens the store listing for one promoted app when its promo entry is tapped: it records the tap
 * in a static flag, hides the promo layout and builds a package name from the suffix at this
 * listener's index. It first asks for the store app through a market URI. If no activity handles
 * that, it reuses the same intent with the store's web page address.
 */
package app.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

public final class PromoClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int index;
    public final LinearLayout layout;

    public PromoClickListener(LinearLayout layout, int index, Activity activity) {
        this.layout = layout;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        // The flag is set before any launch, so it stays true even if starting the store fails.
        PromoData.promoClicked = true;
        this.layout.setVisibility(View.GONE);
        String pkg = "com.example." + PromoData.appPackageSuffixes[this.index];
        String marketAppUrl = "market://details?id=" + pkg;
        Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse(marketAppUrl));
        try {
            activity.startActivity(appIntent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: open the store page in a browser instead
            String webUrl = "https://play.google.com/store/apps/details?id=" + pkg;
            Uri webUri = Uri.parse(webUrl);
            appIntent.setData(webUri);
            activity.startActivity(appIntent);
        }
    }
}
