/*
 * The alarm notification's button: "Hentikan" (stop) with its own icon, sending actionIntent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import net.dalretia.maroalert.maro_alert.R;

/**
 * Describes the stop button: icon resource, title, the PendingIntent it fires, and extras.
 */
public final class NotificationAction {
    /**
     * Left null until assigned; iconRes names the resource separately.
     */
    public IconCompat icon;
    public final int iconRes = R.drawable.ic_stop_alarm;
    public final CharSequence title = "Hentikan";
    public final PendingIntent actionIntent;
    /**
     * A new empty Bundle for each instance.
     */
    public final Bundle extras = new Bundle();
    public final boolean allowGeneratedReplies = true;
    public final boolean showsUserInterface = true;

    public NotificationAction(PendingIntent actionIntent) {
        this.actionIntent = actionIntent;
    }
}
