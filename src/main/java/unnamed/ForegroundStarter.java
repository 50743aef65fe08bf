/*
 * Refreshes the quake status on the activity's executor. Mode 0 (a stale getState) asks only the
 * siren status; mode 1 (startGuard) and 2 (saveSettings) also fetch the details.
 */
package unnamed;

import net.dalretia.maroalert.maro_alert.MainActivity;

public final class ForegroundStarter implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public ForegroundStarter(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        AppUtils.refreshQuakeStatus(activity.getApplicationContext(), mode != 0);
    }
}
