/*
 * Static pass-throughs to three builder setters: marking an action as contextual, allowing
 * system-generated contextual actions, and attaching bubble metadata.
 */
package unnamed;

import android.app.Notification;

public final class NotificationApi29 {
    public static void setContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }

    public static void setAllowSystemContextualActions(Notification.Builder builder, boolean allowed) {
        // The wrapper's name is shorter than the platform setter it forwards to.
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
