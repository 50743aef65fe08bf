/*
 * Asks the given NotificationManager whether this app's notifications are enabled.
 */
package unnamed;

import android.app.NotificationManager;

public final class NotificationSettings {
    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
