/*
 * Turns off the system's enforced contrast for a window, with one call for the status bar and one
 * for the navigation bar.
 */
package unnamed;

import android.view.Window;

public final class WindowApi29 {
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
