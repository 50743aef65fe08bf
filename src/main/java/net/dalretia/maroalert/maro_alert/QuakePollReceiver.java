/*
 * Receives the silent poll alarm: refreshes the quake status on the poll executor, then schedules
 * the next poll while the guard is enabled.
 */
package net.dalretia.maroalert.maro_alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.PollScheduler;

/**
 * Handles the silent-poll broadcast off the main thread and keeps the broadcast pending until that
 * work ends.
 */
public final class QuakePollReceiver extends BroadcastReceiver {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and no asynchronous work starts.
        if (!"net.example.maroalert.ACTION_SILENT_POLL".equals(intent.getAction())) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // goAsync keeps the broadcast open after onReceive returns, until finish() is called.
        PendingResult pending = goAsync();
        // One thread, so polls run one at a time in arrival order.
        executor.execute(() -> {
            try {
                AppUtils.refreshQuakeStatus(appContext, true);
                // Reschedules when guard_enabled is missing, because the default is true.
                if (appContext.getSharedPreferences("maro_alert_prefs", 0).getBoolean("guard_enabled", true)) {
                    PollScheduler.schedule(appContext, -1L);
                }
            } finally {
                // In finally, so the pending broadcast is released even when the refresh or
                // scheduling throws.
                pending.finish();
            }
        });
    }
}
