/*
 * Replaces the flag-based switches with WindowInsetsController appearance bits for both the status
 * bar and the navigation bar.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsControllerApi30 extends InsetsControllerApi20 {
    public InsetsControllerApi30(Window window) {
        super(window);
    }

    /**
     * The mask limits the change to one bit. light sets that bit, otherwise it is cleared, and the
     * other appearance bits stay as they are.
     */
    private void setAppearance(int mask, boolean light) {
        WindowInsetsController controller = window.getInsetsController();
        // With no insets controller available yet, the call does nothing.
        if (controller != null) {
            controller.setSystemBarsAppearance(light ? mask : 0, mask);
        }
    }

    @Override
    public void setReady(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void onStateChanged(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }
}
