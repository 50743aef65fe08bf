package unnamed;

import android.view.WindowManager;

public final class CutoutHelper {
    /**
     * Lets the window draw into the display cutout on the short edges.
     */
    public static void applyCutoutMode(WindowManager.LayoutParams attributes) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
