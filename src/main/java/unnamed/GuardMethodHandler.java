/*
 * Serves platform-channel method calls for the alarm guard. onMethodCall switches on the method
 * name, reads and writes the maro_alert_prefs SharedPreferences, reads and changes static fields
 * on QuakeGuardService, and sends intents to that service. It replies through the MethodResult
 * either inline or from a task run on the activity's executor. The class also acts as a
 * ChannelReplyListener: onReply unpacks a JSON reply's handled flag and forwards it to a
 * KeyEventResponder. Both paths go through the single target field, so the wrapped object's type
 * decides which callback can be used: a MainActivity for method calls, or a GuardMethodHandler
 * wrapping a KeyEventResponder for replies.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;

import net.dalretia.maroalert.maro_alert.MainActivity;
import net.dalretia.maroalert.maro_alert.QuakeGuardService;
import net.dalretia.maroalert.maro_alert.QuakePollReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public final class GuardMethodHandler implements ChannelReplyListener, MethodCallHandler {
    /**
     * Held untyped and cast on use, so a wrong type only surfaces as a ClassCastException in the
     * first callback that casts it.
     */
    public final Object target;

    public GuardMethodHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public void onReply(Object reply) {
        // Replies go through a nested wrapper: this target is itself a GuardMethodHandler, and its
        // own target is the KeyEventResponder that receives the result.
        GuardMethodHandler handler = (GuardMethodHandler) this.target;
        // A null reply, or a handled field that is missing or not convertible to boolean, leaves
        // this false, so the responder is still answered.
        boolean handled = false;
        if (reply != null) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventResponder) handler.target).respond(handled);
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        // Method calls need target to be the MainActivity, because most branches use its prefs,
        // its executor or its permission request.
        MainActivity mainActivity = (MainActivity) this.target;
        String method = methodCall.method;
        // Dispatches on String.hashCode and confirms with equals, so a different name that shares
        // a hash gets notImplemented inside that case, just like an unknown name reaching default.
        switch (method.hashCode()) {
            case -1595287709:
                if (method.equals("startGuard")) {
                    mainActivity.requestNotificationPermission();
                    // apply() updates the in-memory prefs at once and writes to disk later, so any
                    // read of the prefs in this process sees guard_enabled as true straight away.
                    mainActivity.getSharedPreferences("maro_alert_prefs", 0).edit().putBoolean("guard_enabled", true).apply();
                    ExecutorService executorService = QuakePollReceiver.executor;
                    // The application context outlives the activity, so the scheduling is not tied
                    // to this activity instance.
                    Context applicationContext = mainActivity.getApplicationContext();
                    PollScheduler.schedule(applicationContext, 3000L);
                    mainActivity.executor.execute(new ForegroundStarter(mainActivity, 1));
                    // Replies true as soon as the foreground start is queued, without waiting for
                    // ForegroundStarter to run.
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case -1208069921:
                if (method.equals("testAlarm")) {
                    mainActivity.requestNotificationPermission();
                    Intent intent = new Intent(mainActivity, QuakeGuardService.class);
                    intent.setAction("ACTION_TEST_ALARM");
                    // From API 26 a background app may not start a service with startService, so
                    // the foreground variant is used there and older releases take the plain path.
                    if (Build.VERSION.SDK_INT >= 26) {
                        ForegroundServiceStarter.startForegroundService(mainActivity, intent);
                    } else {
                        mainActivity.startService(intent);
                    }
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case -644045881:
                if (method.equals("getWelcomeSeen")) {
                    // A missing key reads as false, so a first launch reports the intro as unseen.
                    methodResult.success(mainActivity.getSharedPreferences("maro_alert_prefs", 0).getBoolean("welcome_intro_seen_v1", false));
                    return;
                }
                methodResult.notImplemented();
                return;
            case -321851909:
                if (method.equals("refreshNow")) {
                    // The MethodResult is handed to RefreshTask, which is left to send the reply;
                    // nothing is sent on this thread.
                    mainActivity.executor.execute(new RefreshTask(mainActivity, methodResult, 0));
                    return;
                }
                methodResult.notImplemented();
                return;
            case 434548278:
                if (method.equals("forceStopAllAlarms")) {
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("maro_alert_prefs", 0);
                    String pinArg = (String) methodCall.argument("pin");
                    // A missing pin argument counts as empty. A pin of "  " trims to "", has
                    // length 0, and so falls back to the stored operator_pin; if that is empty
                    // too, an empty pin is passed on.
                    String pin = StringHelpers.trim(pinArg == null ? "" : pinArg).toString();
                    if (pin.length() <= 0) {
                        // Fall back to the stored operator PIN
                        String string = sharedPreferences.getString("operator_pin", "");
                        pin = StringHelpers.trim(string == null ? "" : string).toString();
                    }
                    // Static alarm state is cleared before the stop intent is sent, so a getState
                    // call made meanwhile already reports alarmRinging false and an empty
                    // alarmMessage.
                    QuakeGuardService.lastStopAt = System.currentTimeMillis();
                    QuakeGuardService.alarmActive = false;
                    QuakeGuardService.alarmMessage = "";
                    // Each platform call has its own try block: a failure to reach the service
                    // does not stop notifications from being cancelled, and neither failure
                    // prevents the reply.
                    try {
                        Intent intent2 = new Intent(mainActivity, QuakeGuardService.class);
                        intent2.setAction("ACTION_STOP_ALARM");
                        mainActivity.startService(intent2);
                    } catch (Exception ignored) {
                    }
                    try {
                        Object systemService = mainActivity.getSystemService("notification");
                        ((NotificationManager) systemService).cancelAll();
                    } catch (Exception ignored) {
                    }
                    // SettingsSaveTask gets the resolved pin, the prefs and the MethodResult, and
                    // is left to send the reply from the executor.
                    mainActivity.executor.execute(new SettingsSaveTask(pin, sharedPreferences, mainActivity, methodResult));
                    return;
                }
                methodResult.notImplemented();
                return;
            case 1015297259:
                if (method.equals("requestBatteryExemption")) {
                    try {
                        Object powerService = mainActivity.getSystemService("power");
                        PowerManager powerManager = (PowerManager) powerService;
                        // The system request screen is opened only when the app is not already
                        // exempt. The reply is true in both cases, and false only when a step
                        // throws, for example when no activity handles the intent.
                        if (!powerManager.isIgnoringBatteryOptimizations(mainActivity.getPackageName())) {
                            Intent intent3 = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                            intent3.setData(Uri.parse("package:" + mainActivity.getPackageName()));
                            mainActivity.startActivity(intent3);
                        }
                        methodResult.success(Boolean.TRUE);
                        return;
                    } catch (Exception ignored) {
                        methodResult.success(Boolean.FALSE);
                        return;
                    }
                }
                methodResult.notImplemented();
                return;
            case 1370232000:
                if (method.equals("saveSettings")) {
                    String lanArg = (String) methodCall.argument("lanUrl");
                    // Defaults apply only when an argument is absent: the built-in LAN and public
                    // URLs, an interval of 15, vibration on and an empty PIN. An empty-string URL
                    // is trimmed and stored empty, not replaced by the default.
                    String lanUrl = StringHelpers.trim(lanArg == null ? "http://192.168.18.115:3120" : lanArg).toString();
                    String pubArg = (String) methodCall.argument("pubUrl");
                    String pubUrl = StringHelpers.trim(pubArg == null ? "https://alerts.example" : pubArg).toString();
                    Integer num = (Integer) methodCall.argument("pollIntervalSec");
                    // The interval always passes through IntervalClamp before it is stored,
                    // whether it came from the call or from the default of 15.
                    int pollIntervalSec = IntervalClamp.clamp(num != null ? num.intValue() : 15);
                    Boolean bool = (Boolean) methodCall.argument("vibrateEnabled");
                    boolean vibrateEnabled = bool != null ? bool.booleanValue() : true;
                    String pinArg = (String) methodCall.argument("operatorPin");
                    String operatorPin = StringHelpers.trim(pinArg != null ? pinArg : "").toString();
                    // All five values go through one editor and one apply, so readers in this
                    // process never see a mix of old and new settings.
                    mainActivity.getSharedPreferences("maro_alert_prefs", 0).edit().putString("server_url", lanUrl).putString("fallback_url", pubUrl).putInt("poll_interval_sec", pollIntervalSec).putBoolean("vibrate_enabled", vibrateEnabled).putString("operator_pin", operatorPin).apply();
                    ExecutorService executorService3 = QuakePollReceiver.executor;
                    Context applicationContext2 = mainActivity.getApplicationContext();
                    PollScheduler.schedule(applicationContext2, -1L);
                    mainActivity.executor.execute(new ForegroundStarter(mainActivity, 2));
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 1602171759:
                if (method.equals("stopAlarm")) {
                    // Unlike forceStopAllAlarms, this only sends the stop action. Static alarm
                    // state, notifications and the PIN are left unchanged, and startService is
                    // used on every API level.
                    Intent intent4 = new Intent(mainActivity, QuakeGuardService.class);
                    intent4.setAction("ACTION_STOP_ALARM");
                    mainActivity.startService(intent4);
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 1607980995:
                if (method.equals("stopGuard")) {
                    // Both guard_enabled and QuakeGuardService.serviceRunning are cleared here,
                    // because getState reports serviceRunning as true if either one is true.
                    mainActivity.getSharedPreferences("maro_alert_prefs", 0).edit().putBoolean("guard_enabled", false).apply();
                    ExecutorService executorService4 = QuakePollReceiver.executor;
                    Context applicationContext3 = mainActivity.getApplicationContext();
                    // AlarmManager.cancel matches a PendingIntent by request code and by the
                    // intent's action, component and data, not its extras. This rebuilt broadcast
                    // with code 4041 and the silent-poll action therefore cancels only an alarm
                    // scheduled with the same values.
                    Object alarmService = applicationContext3.getSystemService("alarm");
                    ((AlarmManager) alarmService).cancel(PendingIntent.getBroadcast(applicationContext3, 4041, new Intent(applicationContext3, QuakePollReceiver.class).setAction("net.example.maroalert.ACTION_SILENT_POLL"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    QuakeGuardService.serviceRunning = false;
                    Intent intent5 = new Intent(mainActivity, QuakeGuardService.class);
                    intent5.setAction("ACTION_STOP_ALARM");
                    mainActivity.startService(intent5);
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 1879185211:
                if (method.equals("setWelcomeSeen")) {
                    Boolean seenArg = (Boolean) methodCall.argument("seen");
                    // A missing seen argument counts as true, so a bare setWelcomeSeen call marks
                    // the intro as seen.
                    boolean seen = seenArg != null ? seenArg.booleanValue() : true;
                    mainActivity.getSharedPreferences("maro_alert_prefs", 0).edit().putBoolean("welcome_intro_seen_v1", seen).apply();
                    methodResult.success(Boolean.TRUE);
                    return;
                }
                methodResult.notImplemented();
                return;
            case 1965583067:
                if (method.equals("getState")) {
                    // Stale means more than 1400 ms since lastPollAt. With lastPollAt 10000, a now
                    // of 11500 gives 1500 and starts ForegroundStarter in mode 0, while a now of
                    // 11400 does not. The state below is read without waiting for that task.
                    long currentTimeMillis = System.currentTimeMillis();
                    // Trigger a refresh when the last check is stale
                    if (currentTimeMillis - QuakeGuardService.lastPollAt > 1400L) {
                        mainActivity.executor.execute(new ForegroundStarter(mainActivity, 0));
                    }
                    Object powerService = mainActivity.getSystemService("power");
                    boolean isIgnoringBatteryOptimizations = ((PowerManager) powerService).isIgnoringBatteryOptimizations(mainActivity.getPackageName());
                    SharedPreferences sharedPreferences2 = mainActivity.getSharedPreferences("maro_alert_prefs", 0);
                    // guard_enabled defaults to true, so before startGuard or stopGuard has ever
                    // written it, the guard reports running even while the service flag is false.
                    boolean serviceRunning = sharedPreferences2.getBoolean("guard_enabled", true) || QuakeGuardService.serviceRunning;
                    // Values are read from static QuakeGuardService fields and from the prefs at
                    // this moment. The array has 42 slots; the last three start null and are
                    // filled below once the pref strings have been null-checked.
                    StatusEntry[] entries = new StatusEntry[] {
                            new StatusEntry("serviceRunning", serviceRunning),
                            new StatusEntry("alarmRinging", QuakeGuardService.alarmActive),
                            new StatusEntry("alarmMessage", QuakeGuardService.alarmMessage),
                            new StatusEntry("connected", QuakeGuardService.serverConnected),
                            new StatusEntry("activeUrl", QuakeGuardService.serverUrl),
                            new StatusEntry("lastCheckMs", QuakeGuardService.lastPollAt),
                            new StatusEntry("serverUptimeSec", QuakeGuardService.serverUptime),
                            new StatusEntry("sensorOnline", QuakeGuardService.sensorOnline),
                            new StatusEntry("sensorAccel", QuakeGuardService.accel),
                            new StatusEntry("sensorDelta", QuakeGuardService.accelDelta),
                            new StatusEntry("tempC", QuakeGuardService.temperatureText),
                            new StatusEntry("feelsLikeC", QuakeGuardService.feelsLikeText),
                            new StatusEntry("weatherCond", QuakeGuardService.weatherCondition),
                            new StatusEntry("weatherCode", QuakeGuardService.weatherCode),
                            new StatusEntry("humidityPct", QuakeGuardService.humidity),
                            new StatusEntry("windKmh", QuakeGuardService.windSpeed),
                            new StatusEntry("rainMm", QuakeGuardService.rainfall),
                            new StatusEntry("pressureHpa", QuakeGuardService.pressure),
                            new StatusEntry("uvIndex", QuakeGuardService.uvIndex),
                            new StatusEntry("forecastNext", QuakeGuardService.forecastSummary),
                            new StatusEntry("eqMag", QuakeGuardService.quakeMagnitude),
                            new StatusEntry("eqLoc", QuakeGuardService.quakeRegion),
                            new StatusEntry("eqDepth", QuakeGuardService.quakeDepth),
                            new StatusEntry("eqTime", QuakeGuardService.quakeTime),
                            new StatusEntry("eqDistanceKm", QuakeGuardService.quakeDistance),
                            new StatusEntry("eqPotensi", QuakeGuardService.quakePotential),
                            new StatusEntry("eqClass", QuakeGuardService.quakeMagnitudeClass),
                            new StatusEntry("eqDir", QuakeGuardService.quakeDirection),
                            new StatusEntry("eqDanger", QuakeGuardService.quakeDanger),
                            new StatusEntry("plnBlackout", QuakeGuardService.plnBlackout),
                            new StatusEntry("netStatus", QuakeGuardService.internetStatus),
                            new StatusEntry("netLatencyMs", QuakeGuardService.latencyMs),
                            new StatusEntry("netLossPct", QuakeGuardService.packetLossPct),
                            new StatusEntry("netConfidence", QuakeGuardService.netConfidence),
                            new StatusEntry("netIsp", QuakeGuardService.ispName),
                            new StatusEntry("netOnlinePct", QuakeGuardService.netOnlinePct),
                            new StatusEntry("ignoringBattery", isIgnoringBatteryOptimizations),
                            new StatusEntry("pollIntervalSec", sharedPreferences2.getInt("poll_interval_sec", 15)),
                            new StatusEntry("vibrateEnabled", sharedPreferences2.getBoolean("vibrate_enabled", true)),
                            null,
                            null,
                            null
                    };
                    String operatorPin = sharedPreferences2.getString("operator_pin", "");
                    // Indexes 39 to 41 must all be set before the map is built, because the array
                    // literal left them null.
                    entries[39] = new StatusEntry("operatorPin", operatorPin != null ? operatorPin : "");
                    String lanUrl = sharedPreferences2.getString("server_url", "http://192.168.18.115:3120");
                    entries[40] = new StatusEntry("lanUrl", lanUrl != null ? lanUrl : "http://192.168.18.115:3120");
                    String pubUrl = sharedPreferences2.getString("fallback_url", "https://alerts.example");
                    entries[41] = new StatusEntry("pubUrl", pubUrl == null ? "https://alerts.example" : pubUrl);
                    // The reply carries all 42 entries as one value built by StatusMapBuilder.
                    methodResult.success(StatusMapBuilder.build(entries));
                    return;
                }
                methodResult.notImplemented();
                return;
            default:
                // Reached by any name whose hash matches no case.
                methodResult.notImplemented();
                return;
        }
    }
}
