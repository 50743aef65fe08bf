/*
 * Robolectric tests of the silent poll against a QuakeServerProcess shared by the class. They
 * cover boot rescheduling, raising and stopping the alarm as the server siren turns on and off,
 * the cases where an alarm is left alone, disconnection, and replacement of an old fallback URL.
 * Before each test the siren is off, the alarm flags are cleared and both URLs point at the test
 * server. firePoll stands in for AlarmManager: it hands the scheduled PendingIntent's intent to a
 * new QuakePollReceiver and waits for its executor.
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

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The silent poll against the quake-server replacement, and rescheduling after boot. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {
    @ClassRule
    public static final QuakeServerProcess server = new QuakeServerProcess();
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtServer() throws Exception {
        server.setSiren(false);
        QuakeGuardService.alarmActive = false;
        QuakeGuardService.lastStopAt = 0L;
        prefs().edit().putString("server_url", server.url()).putString("fallback_url", server.url()).commit();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("maro_alert_prefs", Context.MODE_PRIVATE);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the scheduled poll alarm, as the system would, and waits for the poll to finish. */
    void firePoll() throws Exception {
        // Unlike peek, getNext removes the alarm from the shadow's list, so a later peek sees only
        // a newly scheduled poll.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        new QuakePollReceiver().onReceive(app, intent);
        // Waiting for an empty task lets the poll queued by onReceive finish first.
        QuakePollReceiver.executor.submit(() -> { }).get();
    }

    Intent nextService() {
        Intent intent;
        Intent last = null;
        // Drains every recorded service start and returns the last, or null when there is none.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            last = intent;
        }
        return last;
    }

    @Test
    public void bootSchedulesThePollUnlessTheGuardIsOff() {
        // With the guard off, boot schedules nothing.
        prefs().edit().putBoolean("guard_enabled", false).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().peekNextScheduledAlarm());
        prefs().edit().putBoolean("guard_enabled", true).commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // With the guard on, the scheduled alarm targets QuakePollReceiver.
        assertEquals(QuakePollReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sirenOnRaisesTheAlarmAndSirenOffStopsIt() throws Exception {
        // guard_enabled is unset here, yet boot still schedules the poll that firePoll needs.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Discards any service start caused by boot.
        nextService();
        server.setSiren(true);
        firePoll();
        Intent trigger = nextService();
        // With the siren on, the poll starts the service with the trigger action and the server's
        // message.
        assertEquals("ACTION_TRIGGER_ALARM", trigger.getAction());
        assertEquals("Sensor Singkil mencatat guncangan kuat", trigger.getStringExtra("alarm_message"));
        assertNotNull("the next poll is scheduled", alarms().peekNextScheduledAlarm());

        // Stands in for the service having raised the alarm, since the service itself is not run
        // here.
        QuakeGuardService.alarmActive = true;
        QuakeGuardService.alarmMessage = "Sensor Singkil mencatat guncangan kuat";
        server.setSiren(false);
        firePoll();
        // With the siren off again, the poll sends the stop action.
        assertEquals("ACTION_STOP_ALARM", nextService().getAction());
    }

    @Test
    public void aTestAlarmIsLeftAloneAndARecentStopIsNotRaisedAgain() throws Exception {
        QuakeGuardService.alarmActive = true;
        // An active alarm carrying the test alarm's text is not stopped by a poll that finds the
        // siren off.
        QuakeGuardService.alarmMessage = "Uji Coba Alarm Gempa Lokal Singkil — Sistem Siap!";
        nextService();
        unnamed.AppUtils.refreshQuakeStatus(app, false);
        assertNull(nextService());

        QuakeGuardService.alarmActive = false;
        // A stop recorded just now keeps the poll from raising the alarm again, even though the
        // siren is on.
        QuakeGuardService.lastStopAt = System.currentTimeMillis();
        server.setSiren(true);
        unnamed.AppUtils.refreshQuakeStatus(app, false);
        assertNull(nextService());
    }

    @Test
    public void noServerAnsweringMeansDisconnected() {
        // Both URLs point at a port where nothing is expected to answer.
        prefs().edit().putString("server_url", "http://127.0.0.1:1").putString("fallback_url", "http://127.0.0.1:1/").commit();
        unnamed.AppUtils.refreshQuakeStatus(app, true);
        assertFalse(QuakeGuardService.serverConnected);
        // When no server answers, the connection status is set to TERPUTUS.
        assertEquals("TERPUTUS", QuakeGuardService.internetStatus);
    }

    @Test
    public void anOldFallbackServerIsReplacedByTheDefault() {
        // Points only the fallback at an old address; server_url still points at the test server.
        prefs().edit().putString("fallback_url", "https://old-server.example").commit();
        unnamed.AppUtils.refreshQuakeStatus(app, false);
        // The old fallback is replaced by the stored default URL.
        assertEquals("https://quake-server.example", prefs().getString("fallback_url", ""));
        assertTrue(QuakeGuardService.serverConnected);
        // The refresh still connects through server_url, which becomes the active URL.
        assertEquals(server.url(), QuakeGuardService.serverUrl);
    }
}
