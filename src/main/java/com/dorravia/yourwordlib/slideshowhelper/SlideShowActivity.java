package com.dorravia.yourwordlib.slideshowhelper;

import app.base.BaseActivity;
import app.base.ToolbarHelper;
import app.settings.AppSettings;
import app.tips.ContextItems;
import app.tips.IntPair;
import app.tips.SlideShowClickListener;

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
        // Applied before super.onCreate, setContentView and setTitle, so those resource lookups
        // already see the chosen locale.
        AppSettings.applyLocale(this);

        super.onCreate(savedinstanceState);

        setContentView(2131492895);
        setTitle(2131886205);
        getToolbarHelper().setHomeButtonEnabled(true);
        ToolbarHelper toolbar = getToolbarHelper();
        ColorDrawable background = new ColorDrawable(getResources().getColor(2131100450));
        toolbar.container.setPrimaryBackground(background);

        final ViewPager pager = findViewById(R.id.viewPager);
        final TabLayout tabs = findViewById(R.id.tabLayout);

        findViewById(R.id.btnPrevious).setOnClickListener(new SlideShowClickListener(this, 0));
        findViewById(R.id.btnNext).setOnClickListener(new SlideShowClickListener(this, 1));

        int colorIndex = AppSettings.getDifficulty(this);
        int[] imageIds = new int[] {
            2131230859,
            2131230861,
            2131230862,
            2131230864,
            2131230863
        };
        // colorIndex + 1 must fall in 0..4, so getColorIndex has to return -1..3. For example,
        // index 2 selects the fourth drawable. imageIds[0] is reached only with -1.
        int startDrawableId = imageIds[colorIndex + 1];

        // Each pair is a drawable id and its caption id, shown as one page in list order.
        final ArrayList<IntPair> items = new ArrayList<>();
        // The Russian set has ten pages and the other set twelve. Both open with the
        // colour-dependent picture and share most caption ids, so edit matching entries in both
        // branches.
        if(AppSettings.isRussian()) {

            items.add(new IntPair(startDrawableId, 2131886191));
            items.add(new IntPair(2131230865, 2131886195));
            items.add(new IntPair(2131230866, 2131886196));
            items.add(new IntPair(2131230867, 2131886197));
            items.add(new IntPair(2131230868, 2131886198));
            items.add(new IntPair(2131230869, 2131886199));
            items.add(new IntPair(2131230870, 2131886200));
            items.add(new IntPair(2131230871, 2131886201));
            items.add(new IntPair(2131230872, 2131886202));
            items.add(new IntPair(2131230860, 2131886192));
        }
        else {
            items.add(new IntPair(startDrawableId, 2131886203));
            items.add(new IntPair(2131230876, 2131886195));
            items.add(new IntPair(2131230877, 2131886196));
            items.add(new IntPair(2131230878, 2131886197));
            items.add(new IntPair(2131230879, 2131886198));
            items.add(new IntPair(2131230880, 2131886199));
            items.add(new IntPair(2131230881, 2131886200));
            items.add(new IntPair(2131230882, 2131886204));
            items.add(new IntPair(2131230883, 2131886202));
            items.add(new IntPair(2131230873, 2131886192));
            items.add(new IntPair(2131230874, 2131886193));
            items.add(new IntPair(2131230875, 2131886194));
        }

        ContextItems adapter = new ContextItems();
        adapter.context = this;
        adapter.items = items;
        pager.setAdapter(adapter);
        // Passing false means the tabs are not rebuilt automatically if the adapter's data changes
        // later.
        tabs.setupWithViewPager(pager,false);
    };
};
