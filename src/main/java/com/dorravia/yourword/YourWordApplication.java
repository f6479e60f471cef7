/*
 * Sets process-wide static configuration when the application process starts, before any activity
 * is created: the database file name, the promo index and the settings mode.
 */
package com.dorravia.yourword;

import app.db.StateDbHelper;
import app.promo.PromoData;
import app.settings.AppSettings;

import android.app.Application;
import android.util.Log;

public class YourWordApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        StateDbHelper.databaseName = "yw.db";
        PromoData.promoIndex = 2;
        AppSettings.mode = 0;
        Log.d("YourWordApplication:", "onCreate");
    }
}
