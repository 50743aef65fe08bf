/*
 * Refreshes the quake status with details, then replies true on the main thread.
 */
package unnamed;

import net.dalretia.maroalert.maro_alert.MainActivity;

public final class RefreshTask implements Runnable {
    public final MainActivity activity;
    public final MethodResult result;
    public final int kind;

    public RefreshTask(MainActivity activity, MethodResult result, int kind) {
        this.activity = activity;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppUtils.refreshQuakeStatus(activity.getApplicationContext(), true);
        activity.mainHandler.post(() -> result.success(Boolean.TRUE));
    }
}
