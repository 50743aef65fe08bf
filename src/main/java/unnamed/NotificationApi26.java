/*
 * Static pass-throughs to Notification.Builder calls tied to notification channels. One creates a
 * builder bound to a channel id. The others each forward one value to the builder: badge icon
 * type, settings text, shortcut id, timeout or group alert behavior.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationApi26 {
    public static Notification.Builder newBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder, int type) {
        builder.setBadgeIconType(type);
    }

    public static void setSettingsText(Notification.Builder builder, CharSequence text) {
        builder.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * The duration is in milliseconds; once it passes, the system cancels the notification if it
     * is still showing.
     */
    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }
}
