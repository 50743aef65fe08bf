/*
 * Marks whether a notification action needs the device unlocked, an API 31 call.
 */
package unnamed;

import android.app.Notification;

public final class ActionApi31 {
    public static void setAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        builder.setAuthenticationRequired(required);
    }
}
