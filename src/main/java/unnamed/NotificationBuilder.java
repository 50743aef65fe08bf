/*
 * The notification's parts, filled by hand in QuakeGuardService.startAlarm and then copied into a
 * platform Notification.Builder.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public final class NotificationBuilder {
    /**
     * Raw lists, so the element type is not checked when items are added.
     */
    public ArrayList actions;
    public ArrayList persons;
    public ArrayList invisibleActions;
    public ArrayList people;
    public boolean showWhen;
    public boolean allowContextualActions;
    /**
     * Must be non-null before setFlag is called, since setFlag reads and writes its flags.
     */
    public Notification notification;
    public Context context;
    public String channelId;
    public int priority;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public String category;
    public PendingIntent fullScreenIntent;
    public PendingIntent contentIntent;
    public Bundle extras;
    /**
     * Set only through setStyle or by direct assignment.
     */
    public ExpandedTextStyle style;

    /**
     * Texts longer than 5120 characters are cut there.
     */
    public static CharSequence limitLength(CharSequence text) {
        // Null passes through unchanged, and a text of exactly 5120 characters is kept whole; a
        // 6000-character text becomes its first 5120.
        if (text != null && text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return text;
    }

    public void setStyle(ExpandedTextStyle style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean on) {
        // Sets the mask's bits when on is true and clears them otherwise, leaving the other bits
        // alone; flags 0b0110 with mask 0b0010 and on false give 0b0100.
        notification.flags = on ? notification.flags | mask : notification.flags & ~mask;
    }
}
