package app.base;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * The screen's action bar, with the members the screens call.
 */
public final class ToolbarHelper {

    public final ActionBar actionBar;
    public final Container container;

    public ToolbarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
        this.container = new Container();
    }

    public void setDisplayOptions(int options) {
        actionBar.setDisplayOptions(options);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    /**
     * The bar's container view, whose background the screens colour.
     */
    public final class Container {
        public void setPrimaryBackground(Drawable background) {
            actionBar.setBackgroundDrawable(background);
        }
    }
}
