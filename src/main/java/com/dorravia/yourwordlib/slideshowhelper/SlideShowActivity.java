/*
 * Shows the help slideshow as a ViewPager of image-and-text pages, with a linked tab strip and
 * previous and next buttons. onCreate applies the saved locale, sets the layout and a colored
 * action bar, then builds the page list as IntPair(drawable, string) entries. The list has ten
 * pages when AppSettings.isRussian is true and twelve otherwise, and the first image is picked by
 * difficulty. The list goes to a ContextItems adapter, and setupWithViewPager ties the tabs to the
 * pager.
 */
package com.dorravia.yourwordlib.slideshowhelper;

import app.base.BaseActivity;
import app.settings.AppSettings;
import app.tips.ContextItems;
import app.tips.IntPair;
import app.tips.SlideShowClickListener;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dorravia.yourwordlib.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class SlideShowActivity extends BaseActivity {
    final public static int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedinstanceState) {
        // Called ahead of super.onCreate and of every resource lookup in this method.
        AppSettings.applyLocale(this);

        super.onCreate(savedinstanceState);

        setContentView(R.layout.activity_slideshow);
        setTitle(R.string.help_title);
        getActionBar().setHomeButtonEnabled(true);
        ActionBar toolbar = getActionBar();
        ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.action_bar));
        toolbar.setBackgroundDrawable(background);

        final ViewPager pager = findViewById(R.id.viewPager);
        final TabLayout tabs = findViewById(R.id.tabLayout);

        // Both buttons use SlideShowClickListener, with 0 passed for the previous button and 1 for
        // the next button.
        findViewById(R.id.btnPrevious).setOnClickListener(new SlideShowClickListener(this, 0));
        findViewById(R.id.btnNext).setOnClickListener(new SlideShowClickListener(this, 1));

        int colorIndex = AppSettings.getDifficulty(this);
        int[] imageIds = new int[] {
            R.drawable.help_00,
            R.drawable.help_02,
            R.drawable.help_03,
            R.drawable.help_05,
            R.drawable.help_04
        };
        // Difficulty is shifted up by one to index imageIds, so it must lie in -1..3: 0 picks
        // help_02, -1 picks help_00 and 3 picks help_04. A value of 4 or more throws
        // ArrayIndexOutOfBoundsException.
        int startDrawableId = imageIds[colorIndex + 1];

        final ArrayList<IntPair> items = new ArrayList<>();
        // The two lists share string ids for most pages but use different drawables, and only the
        // non-Russian list has the check and add pages.
        if(AppSettings.isRussian()) {

            items.add(new IntPair(startDrawableId, R.string.help_first_ru));
            items.add(new IntPair(R.drawable.help_06, R.string.help_word));
            items.add(new IntPair(R.drawable.help_07, R.string.help_score));
            items.add(new IntPair(R.drawable.help_08, R.string.help_turn));
            items.add(new IntPair(R.drawable.help_09, R.string.help_drag));
            items.add(new IntPair(R.drawable.help_10, R.string.help_jump));
            items.add(new IntPair(R.drawable.help_11, R.string.help_joker));
            items.add(new IntPair(R.drawable.help_12, R.string.help_bonus_ru));
            items.add(new IntPair(R.drawable.help_13, R.string.help_bombs));
            items.add(new IntPair(R.drawable.help_01, R.string.help_goal));
        }
        else {
            items.add(new IntPair(startDrawableId, R.string.help_first));
            items.add(new IntPair(R.drawable.help_17, R.string.help_word));
            items.add(new IntPair(R.drawable.help_18, R.string.help_score));
            items.add(new IntPair(R.drawable.help_19, R.string.help_turn));
            items.add(new IntPair(R.drawable.help_20, R.string.help_drag));
            items.add(new IntPair(R.drawable.help_21, R.string.help_jump));
            items.add(new IntPair(R.drawable.help_22, R.string.help_joker));
            items.add(new IntPair(R.drawable.help_23, R.string.help_bonus));
            items.add(new IntPair(R.drawable.help_24, R.string.help_bombs));
            items.add(new IntPair(R.drawable.help_14, R.string.help_goal));
            items.add(new IntPair(R.drawable.help_15, R.string.help_check));
            items.add(new IntPair(R.drawable.help_16, R.string.help_add));
        }

        ContextItems adapter = new ContextItems();
        adapter.context = this;
        adapter.items = items;
        pager.setAdapter(adapter);
        // Passing false turns off auto-refresh, so the tabs are not rebuilt when the adapter's
        // data set changes later.
        tabs.setupWithViewPager(pager,false);
    };
};
