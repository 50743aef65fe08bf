/*
 * Forwards each call to the platform Notification.Builder or Notification.Action.Builder. Extras
 * must be added to an action builder before buildAction, and the built action is then passed to
 * addAction. setGroup, setSortKey and setGroupSummary shape how grouped notifications sort, and
 * setLocalOnly marks a notification as local to this device.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

public final class NotificationApi20 {
    public static void addExtras(Notification.Action.Builder builder, Bundle extras) {
        builder.addExtras(extras);
    }

    public static Notification.Action buildAction(Notification.Action.Builder builder) {
        return builder.build();
    }

    public static void addAction(Notification.Builder builder, Notification.Action action) {
        builder.addAction(action);
    }

    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String group) {
        builder.setGroup(group);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean summary) {
        builder.setGroupSummary(summary);
    }
}
