package app.base;

import android.app.Activity;

/**
 * The base of the app's screens: a plain Activity under the app theme, with the framework action
 * bar.
 */
public abstract class BaseActivity extends Activity {
}
