package app.base;

import android.app.Activity;

/**
 * The base of the app's screens: a plain Activity under the app theme, whose framework action bar
 * is reached through getToolbarHelper.
 */
public abstract class BaseActivity extends Activity {

    public ToolbarHelper getToolbarHelper() {
        return new ToolbarHelper(getActionBar());
    }
}
