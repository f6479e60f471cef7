/*
 * Covers the help slideshow that a first start opens, the tips list behind it, and the promotion
 * of other apps on the board. help() launches with nothing stored and picks a language item, which
 * lands on SlideShowActivity. Tests then read the pager, the tabs, the list rows and the intents
 * that leave the app, which AppDriver.outside collects in order. Store pages are opened first by a
 * market URI, and by a web address when a browser can take it.
 */
package com.dorravia.yourword;

import static com.dorravia.yourword.BoardTurnsTest.board;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.board.ui.GameTables;
import app.promo.PromoData;

import com.dorravia.yourwordlib.BoardActivity;
import com.dorravia.yourwordlib.R;
import com.dorravia.yourwordlib.slideshowhelper.SlideShowActivity;
import com.dorravia.yourwordlib.slideshowhelper.TipsListActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPromoTest {

    /** The first start in the given language, up to the help that it opens. */
    static AppDriver help(int languageItem) {
        AppDriver app = new AppDriver().launch();
        app.item(languageItem);
        assertTrue(app.top() instanceof SlideShowActivity);
        return app;
    }

    @Test
    public void theHelpShowsOnePagePerPictureAndCaptionWithItsTabs() throws Exception {
        AppDriver app = help(0);
        SlideShowActivity help = (SlideShowActivity) app.top();
        assertEquals("How to play", help.getTitle().toString());
        // The action bar's colour is read by reflection from the private mBackground field of its
        // container and must equal R.color.action_bar.
        View bar = help.getWindow().getDecorView().findViewById(help.getResources().getIdentifier("action_bar_container", "id", "android"));
        Field background = bar.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(help.getColor(R.color.action_bar), ((ColorDrawable) background.get(bar)).getColor());

        ViewPager pager = (ViewPager) app.view("viewPager");
        TabLayout tabs = (TabLayout) app.view("tabLayout");
        // The English help has 12 pages with one tab each. A page holds a picture as its first
        // child and a caption as its second. Moving the pager to page 3 selects tab 3 once the
        // driver settles.
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(12, tabs.getTabCount());
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertEquals(R.drawable.help_00, shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(help.getString(R.string.help_first), ((TextView) page.getChildAt(1)).getText().toString());

        pager.setCurrentItem(3);
        app.settle();
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    @Config(qualifiers = "ru")
    public void theRussianHelpHasTenPages() {
        // Picking item 1 on a ru device gives the Russian help: 10 pages, with the Russian first
        // caption.
        AppDriver app = help(1);
        assertEquals(10, ((ViewPager) app.view("viewPager")).getAdapter().getCount());
        assertEquals(app.app.getString(R.string.help_first_ru), ((TextView) ((ViewGroup) ((ViewPager) app.view("viewPager")).getChildAt(0)).getChildAt(1)).getText().toString());
    }

    @Test
    public void nextListsTheTipsAndCloseGoesBackToTheBoard() {
        AppDriver app = help(0);
        // btnNext opens the tips list, with one row per GameTables.extraCodes entry. Row 2 is
        // another app's tip, with its icon on a gold background; row 0 uses the plain cell
        // background.
        app.click("btnNext");
        assertTrue(app.top() instanceof TipsListActivity);
        assertEquals("Tips", app.top().getTitle().toString());
        RecyclerView list = (RecyclerView) app.view("idRecyclerView");
        assertEquals(GameTables.extraCodes.length, list.getAdapter().getItemCount());
        View row = list.getChildAt(2);
        assertEquals(app.app.getString(R.string.tip_app_photo_animator), ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.app_png_photo_animator, shadowOf(((ImageView) row.findViewById(R.id.frameLayout)).getDrawable()).getCreatedFromResId());
        assertEquals(app.app.getColor(R.color.cell_gold), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(app.app.getColor(R.color.cell_background), ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());

        // Back returns to the slideshow, and its btnPrevious leads on to the board.
        app.back();
        app.click("btnPrevious");
        assertTrue(app.top() instanceof BoardActivity);
    }

    @Test
    public void aTipOfAnotherAppOpensItsStorePage() {
        AppDriver app = help(0);
        app.click("btnNext");
        RecyclerView list = (RecyclerView) app.view("idRecyclerView");
        // Row 0 is tapped too but sends nothing outside; only row 2 adds an intent, with the
        // market URI.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        app.settle();
        assertEquals(1, app.outside.size());
        assertEquals(Uri.parse("market://details?id=com.example.phanshow"), app.outside.get(0).getData());

        // With activity checks on, the second tap's intent is the web store address; the browser
        // added here resolves that address.
        shadowOf(app.app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.phanshow"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.app.getPackageManager()).addResolveInfoForIntent(web, browser);
        list.getChildAt(2).performClick();
        app.settle();
        assertEquals(web.getData(), app.outside.get(1).getData());
    }

    @Test
    public void fromTheSecondLevelOnAnotherAppIsPromotedAndATapOpensItsStorePage() {
        AppDriver app = board("STR_INFO_104", "1");
        // Stored level 0 shows no promotion.
        assertEquals(View.GONE, app.view("promoLayout").getVisibility());

        app = board("STR_INFO_104", "1", "CURRENT_LEVEL", "1");
        LinearLayout promo = (LinearLayout) app.view("promoLayout");
        assertEquals(View.VISIBLE, promo.getVisibility());
        // The tag holds the index of the promoted app, which differs from PromoData.promoIndex.
        // Title, description and icon come from the PromoData arrays at that index.
        int shown = (Integer) promo.getTag();
        assertNotEquals(PromoData.promoIndex, shown);
        assertEquals(PromoData.appTitles[shown], BoardTurnsTest.text(app, "promo_title"));
        assertEquals(PromoData.appDescriptions[shown], BoardTurnsTest.text(app, "promo_description"));
        assertEquals(PromoData.appIcons[shown], shadowOf(((ImageView) app.view("promo_icon")).getDrawable()).getCreatedFromResId());

        // A tap hides the promotion and opens the store page built from that app's package suffix.
        app.click("promoLayout");

        assertEquals(View.GONE, promo.getVisibility());
        assertEquals(Uri.parse("market://details?id=com.example." + PromoData.appPackageSuffixes[shown]), app.outside.get(0).getData());
    }
}
