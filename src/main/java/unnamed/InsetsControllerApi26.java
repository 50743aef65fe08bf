/*
 * Adds light navigation bar icons by toggling SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR through the
 * inherited setUiFlag, leaving the other flags as they were.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class InsetsControllerApi26 extends InsetsControllerApi20 {
    public InsetsControllerApi26(Window window) {
        super(window);
    }

    @Override
    public void onStateChanged(boolean light) {
        setUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
