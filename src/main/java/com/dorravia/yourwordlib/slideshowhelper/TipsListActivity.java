/*
 * Lists game tips in a vertical RecyclerView. onCreate styles the action bar and picks a code set
 * by language. It turns each code into an ItemRecord with the title and icon found at that code's
 * position in GameTables, then hands the records to a TipsAdapter in the same order.
 */
package com.dorravia.yourwordlib.slideshowhelper;

import app.base.BaseActivity;
import app.board.ui.GameTables;
import app.board.ui.ItemRecord;
import app.settings.AppSettings;
import app.tips.TipsAdapter;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorravia.yourwordlib.R;

import java.util.ArrayList;

public class TipsListActivity extends BaseActivity {

    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);

        setContentView(R.layout.activity_tips);
        setTitle(R.string.tips_title);
        getActionBar().setHomeButtonEnabled(true);
        ActionBar toolbar = getActionBar();
        ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.action_bar));
        toolbar.setBackgroundDrawable(background);

        recyclerView = findViewById(R.id.idRecyclerView);

        // basicCodes serves Russian, and extraCodes serves every other language.
        short[] codeArray = GameTables.basicCodes;
        if(!AppSettings.isRussian()) {
            codeArray = GameTables.extraCodes;
        }

        ArrayList<ItemRecord> items = new ArrayList<>(codeArray.length);
        for(short hintCode : codeArray) {
            // Each code must be present in GameTables.codeList, because its position there indexes
            // titleResources and iconResources directly; those arrays run parallel to codeList.
            int resourceIndex = GameTables.codeList.indexOf(hintCode);
            int titleId = GameTables.titleResources[resourceIndex];
            int iconId =  GameTables.iconResources[resourceIndex];
            items.add(new ItemRecord(hintCode, titleId, iconId));
        }
        TipsAdapter adapter = new TipsAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));  // vertical
    };
};
