/*
 * Sets a notification action's semantic action, an API 28 builder call.
 */
package unnamed;

import android.app.Notification;

public final class ActionApi28 {
    public static void setSemanticAction(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }
}
