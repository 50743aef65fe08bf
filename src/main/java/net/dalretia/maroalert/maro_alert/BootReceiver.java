/*
 * Reacts to device boot, locked boot and replacement of this app's package by rescheduling the
 * quake poll, unless the guard_enabled preference has been switched off.
 */
package net.dalretia.maroalert.maro_alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;

import unnamed.PollScheduler;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // getClass() on each argument throws NullPointerException at once if the system passed
        // null.
        context.getClass();
        intent.getClass();
        String action = intent.getAction();
        if (action != null && (action.equals("android.intent.action.BOOT_COMPLETED") || action.equals("android.intent.action.LOCKED_BOOT_COMPLETED") || action.equals("android.intent.action.MY_PACKAGE_REPLACED"))) {
            final SharedPreferences getPrefs = context.getSharedPreferences("maro_alert_prefs", 0);
            // Defaults to true, so after a fresh install with no stored preference the poll is
            // still scheduled.
            if (getPrefs.getBoolean("guard_enabled", true)) {
                // Reading the field initialises QuakePollReceiver before scheduling
                ExecutorService executor = QuakePollReceiver.executor;
                // The application context outlives this receiver, whose context is only meant for
                // the duration of onReceive.
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                PollScheduler.schedule(applicationContext, 5000L);
            }
        }
    }
}
