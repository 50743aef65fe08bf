/*
 * Sends the operator PIN to the siren-stop endpoint of the configured server, then of the
 * fallback, until one accepts it (a 2xx status). An accepted PIN is stored as operator_pin; the
 * reply, true or false, goes out on the main thread.
 */
package unnamed;

import android.content.SharedPreferences;

import net.dalretia.maroalert.maro_alert.MainActivity;

import org.json.JSONObject;

public final class SettingsSaveTask implements Runnable {
    public final String pin;
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final MethodResult result;

    public SettingsSaveTask(String pin, SharedPreferences prefs, MainActivity activity, MethodResult result) {
        this.pin = pin;
        this.prefs = prefs;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        String payload = new JSONObject(java.util.Map.of("pin", pin)).toString();
        boolean accepted = false;
        for (String key : new String[] { "server_url", "fallback_url" }) {
            String url = prefs.getString(key, null);
            if (url == null || StringHelpers.isBlank(url)) {
                continue;
            }
            int code = MainActivity.postJson(activity, StringHelpers.trimEnd(url, '/') + "/api/siren-stop", payload);
            if (code >= 200 && code < 300) {
                accepted = true;
                prefs.edit().putString("operator_pin", pin).apply();
                break;
            }
        }
        boolean reply = accepted;
        activity.mainHandler.post(() -> result.success(reply));
    }
}
