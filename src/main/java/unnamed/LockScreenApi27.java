/*
 * Lets an activity show over the lock screen and turn the screen on.
 */
package unnamed;

import android.app.Activity;

public final class LockScreenApi27 {
    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
