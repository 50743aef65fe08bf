/*
 * Static pass-throughs to two builder setters: allowing generated replies on an action, and
 * setting a notification's remote-input history.
 */
package unnamed;

import android.app.Notification;

public final class NotificationApi24 {
    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }

    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        builder.setRemoteInputHistory(history);
    }
}
