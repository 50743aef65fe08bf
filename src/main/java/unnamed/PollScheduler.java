/*
 * Schedules the silent quake poll: an AlarmManager broadcast to QuakePollReceiver, request code
 * 4041, the same intent and flags that stopGuard cancels.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import net.dalretia.maroalert.maro_alert.QuakeGuardService;
import net.dalretia.maroalert.maro_alert.QuakePollReceiver;

public final class PollScheduler {
    /**
     * A delay of -1 means the stored poll_interval_sec (default 15) in seconds.
     */
    public static void schedule(Context context, long delayMs) {
        if (delayMs == -1L) {
            delayMs = context.getSharedPreferences("maro_alert_prefs", 0).getInt("poll_interval_sec", 15) * 1000L;
        }
        Intent intent = new Intent(context, QuakePollReceiver.class).setAction("net.example.maroalert.ACTION_SILENT_POLL");
        PendingIntent pending = PendingIntent.getBroadcast(context, 4041, intent, 67108864 | 134217728);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, pending);
        QuakeGuardService.serviceRunning = true;
    }

    public static void handleException(String tag, Throwable error) {
        Log.e(tag, "Task failed", error);
    }
}
