/*
 * Robolectric tests that drive MainActivity's guard method channel through the same
 * MethodCallHandler the activity registers, against a QuakeServerProcess shared by the class.
 * Before each test the server siren is off, QuakeGuardService's static flags and times are reset,
 * both server URLs point at the test server, and a fresh activity is set up. The call helper turns
 * key-value pairs into a MethodCall. It waits for the activity's executor and QuakePollReceiver's
 * executor, then idles the main looper so replies posted from background tasks arrive before the
 * result is read.
 */
package net.dalretia.maroalert.maro_alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GuardMethodHandler;
import unnamed.KeyEventResponder;
import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.MethodResult;

/** Each guard channel call, sent through the handler that MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class GuardChannelTest {
    /**
     * A single server process serves every test in the class, started and stopped by the
     * ClassRule.
     */
    @ClassRule
    public static final QuakeServerProcess server = new QuakeServerProcess();
    MainActivity activity;
    MethodCallHandler handler;
    Application app;

    @Before
    public void openScreen() throws Exception {
        server.setSiren(false);
        // These static fields outlive a single test in the same JVM, so each test starts from
        // cleared values.
        QuakeGuardService.alarmActive = false;
        QuakeGuardService.serviceRunning = false;
        QuakeGuardService.lastPollAt = 0L;
        QuakeGuardService.lastStopAt = 0L;
        app = RuntimeEnvironment.getApplication();
        // The URLs are written before the activity is built.
        prefs().edit().putString("server_url", server.url()).putString("fallback_url", server.url()).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The handler registered under the guard channel's path.
        handler = activity.channels.get(activity.guardPath);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("maro_alert_prefs", Context.MODE_PRIVATE);
    }

    Object call(String method, Object... keyValues) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // Arguments come in key-value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // reading the last key's value.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Starts as "no reply", so a call that never answers shows up in the assertion.
        Object[] reply = { "no reply" };
        handler.onMethodCall(new MethodCall(method, args), new MethodResult() {
            public void success(Object result) {
                reply[0] = result;
            }

            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        // Waiting for an empty task on each executor lets work queued before it finish first, as
        // long as that executor runs tasks in order.
        activity.executor.submit(() -> { }).get();
        QuakePollReceiver.executor.submit(() -> { }).get();
        // Background tasks reply through mainHandler.post, so the main looper must be idled before
        // success is called.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm pollAlarm() {
        // Peek returns the next alarm without removing it, or null when none is scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    Intent nextService() {
        // Each call consumes one recorded service start.
        return shadowOf(app).getNextStartedService();
    }

    void clearServices() {
        // The loop body is empty because each nextService call already removes a start; afterwards
        // only new starts are seen.
        while (nextService() != null) {
        }
    }

    @Test
    public void welcomeFlagIsStoredAndUnknownCallsAreNotImplemented() throws Exception {
        // The flag reads false by default; setWelcomeSeen with no argument stores true, and seen
        // false stores false.
        assertEquals(false, call("getWelcomeSeen"));
        assertEquals(true, call("setWelcomeSeen"));
        assertEquals(true, call("getWelcomeSeen"));
        assertEquals(true, call("setWelcomeSeen", "seen", false));
        assertEquals(false, call("getWelcomeSeen"));
        // A method the handler does not know gets notImplemented.
        assertEquals("not implemented", call("openMap"));
    }

    @Test
    public void startGuardEnablesAndSchedulesThePoll() throws Exception {
        // The guard starts disabled, so the call itself must switch it on.
        prefs().edit().putBoolean("guard_enabled", false).commit();
        assertEquals(true, call("startGuard"));
        assertTrue(prefs().getBoolean("guard_enabled", false));
        // PollScheduler.schedule sets serviceRunning when it schedules the poll.
        assertTrue(QuakeGuardService.serviceRunning);
        assertNotNull(pollAlarm());
    }

    @Test
    public void saveSettingsStoresClampedValuesAndStopGuardCancelsThePoll() throws Exception {
        // The padded URL is trimmed, the interval 999 is capped at 300, and the PIN " 1234 " is
        // stored as "1234".
        assertEquals(true, call("saveSettings", "lanUrl", " " + server.url() + " ", "pubUrl", server.url(),
                "pollIntervalSec", 999, "vibrateEnabled", false, "operatorPin", " 1234 "));
        assertEquals(server.url(), prefs().getString("server_url", ""));
        assertEquals(300, prefs().getInt("poll_interval_sec", 0));
        assertFalse(prefs().getBoolean("vibrate_enabled", true));
        assertEquals("1234", prefs().getString("operator_pin", ""));
        assertNotNull(pollAlarm());
        // An interval of 1 is raised to the lower bound of 5.
        call("saveSettings", "lanUrl", server.url(), "pubUrl", server.url(), "pollIntervalSec", 1);
        assertEquals(5, prefs().getInt("poll_interval_sec", 0));
        // Drops the service starts made so far, so only the one from stopGuard is checked.
        clearServices();

        // stopGuard cancels the poll, turns the guard off, clears serviceRunning and sends
        // ACTION_STOP_ALARM to the service.
        assertEquals(true, call("stopGuard"));
        assertNull(pollAlarm());
        assertFalse(prefs().getBoolean("guard_enabled", true));
        assertFalse(QuakeGuardService.serviceRunning);
        assertEquals("ACTION_STOP_ALARM", nextService().getAction());
    }

    @Test
    public void alarmCallsSendTheirActionsToTheService() throws Exception {
        clearServices();
        assertEquals(true, call("testAlarm"));
        // Each alarm call starts the service with its own action.
        assertEquals("ACTION_TEST_ALARM", nextService().getAction());
        assertEquals(true, call("stopAlarm"));
        assertEquals("ACTION_STOP_ALARM", nextService().getAction());
    }

    @Test
    public void batteryExemptionOpensTheSystemRequest() throws Exception {
        assertEquals(true, call("requestBatteryExemption"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The request opens the system battery-optimization exemption screen for this app's own
        // package.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", opened.getAction());
        assertEquals("package:" + activity.getPackageName(), opened.getDataString());
    }

    @Test
    public void refreshNowFillsGetStateFromTheServer() throws Exception {
        // refreshNow runs a refresh with details against the test server before replying true.
        assertEquals(true, call("refreshNow"));
        Map<?, ?> state = (Map<?, ?>) call("getState");
        // getState returns exactly 42 entries, so adding or removing a key changes this count.
        assertEquals(42, state.size());
        assertEquals(true, state.get("connected"));
        assertEquals(server.url(), state.get("activeUrl"));
        assertEquals("5.1", state.get("eqMag"));
        assertEquals("Aceh Singkil", state.get("eqLoc"));
        assertEquals("29°C", state.get("tempC"));
        assertEquals("Hujan", state.get("weatherCond"));
        assertEquals(1009.5, state.get("pressureHpa"));
        assertEquals("Besok: 30°C · Hujan Ringan", state.get("forecastNext"));
        // Doubles from sensor readings are compared within a tolerance.
        assertEquals(1.02, (Double) state.get("sensorAccel"), 1e-9);
        assertEquals(0.02, (Double) state.get("sensorDelta"), 1e-9);
        assertEquals("ONLINE", state.get("netStatus"));
        assertEquals(92, state.get("netConfidence"));
        assertEquals(99, state.get("netOnlinePct"));
        assertEquals("Telkomsel", state.get("netIsp"));
        assertEquals(server.url(), state.get("lanUrl"));
    }

    @Test
    public void forceStopWithThePinSwitchesTheServerSirenOff() throws Exception {
        server.setSiren(true);
        // The server refuses a wrong PIN, so the reply is false and its state file still shows the
        // siren active.
        assertEquals(false, call("forceStopAllAlarms", "pin", "9999"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(server.state)).contains("\"active\": true"));
        prefs().edit().putString("operator_pin", "1234").commit();
        // an empty pin falls back to the stored operator PIN
        assertEquals(true, call("forceStopAllAlarms", "pin", "  "));
        assertTrue(new String(java.nio.file.Files.readAllBytes(server.state)).contains("\"active\": false"));
        // An accepted stop also clears the local alarm flag.
        assertFalse(QuakeGuardService.alarmActive);

        // Nothing is expected to answer on port 1 of the loopback address, so neither URL responds
        // and the call replies false.
        prefs().edit().putString("server_url", "http://127.0.0.1:1").putString("fallback_url", "http://127.0.0.1:1").commit();
        assertEquals(false, call("forceStopAllAlarms", "pin", "1234"));
    }

    @Test
    public void keyEventReplyHandsTheHandledFlagOn() throws Exception {
        boolean[] answer = new boolean[2];
        // The responder records that it was called and which handled flag it received.
        KeyEventResponder responder = handled -> {
            answer[0] = true;
            answer[1] = handled;
        };
        // The reply's handled field reaches the responder as true.
        new GuardMethodHandler(new GuardMethodHandler(responder)).onReply(new JSONObject("{\"handled\":true}"));
        assertTrue(answer[0] && answer[1]);
        // When the handled field is missing, the responder gets false.
        new GuardMethodHandler(new GuardMethodHandler(responder)).onReply(new JSONObject("{}"));
        assertFalse(answer[1]);
    }
}
