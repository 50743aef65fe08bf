/*
 * Robolectric tests of QuakeGuardService's start actions. Each test builds the service with an
 * intent, runs create and one start command, then inspects the posted notification 2001, the alarm
 * MediaPlayer, the wake lock, the vibrator and the service's static alarm fields. The trigger test
 * then sends the notification button's own intent back as a second start command and checks that
 * everything it set up is undone.
 */
package net.dalretia.maroalert.maro_alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/** The alarm that QuakeGuardService raises and stops, per start action. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds, creates and starts the service with the given action and an optional alarm_message
     * extra, using start id 1.
     */
    ServiceController<QuakeGuardService> start(String action, String message) {
        // Gives the shadow MediaPlayer media info for every data source: 3000 ms long with no
        // preparation delay, so the alarm sound can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(app, QuakeGuardService.class).setAction(action);
        if (message != null) {
            intent.putExtra("alarm_message", message);
        }
        return Robolectric.buildService(QuakeGuardService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The notification currently posted under id 2001, or null once it has been cancelled.
     */
    Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
    }

    @Test
    public void triggerRaisesTheFullAlarmAndItsStopActionUndoesIt() throws Exception {
        ServiceController<QuakeGuardService> controller = start("ACTION_TRIGGER_ALARM", "Gempa M6 di Singkil");
        QuakeGuardService service = controller.get();
        Notification notification = posted();
        assertNotNull(notification);
        // The message is shown as the big text and must arrive unchanged.
        assertEquals("Gempa M6 di Singkil", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("\ud83d\udea8 PERINGATAN GEMPA LOKAL!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.CATEGORY_ALARM, notification.category);
        assertEquals("maro_alarm_channel", notification.getChannelId());
        assertNotNull(notification.fullScreenIntent);
        // The ongoing flag keeps the alarm from being swiped away while it rings.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(1, notification.actions.length);
        assertEquals("Hentikan", notification.actions[0].title.toString());
        // The same notification must also be the service's foreground notification.
        assertEquals(notification, shadowOf(service).getLastForegroundNotification());
        // The alarm sound is playing and loops until it is stopped.
        assertTrue(service.alarmPlayer.isPlaying());
        assertTrue(service.alarmPlayer.isLooping());
        // The most recent wake lock is held while the alarm rings; the stop step below checks that
        // it is released.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(shadowOf((Vibrator) service.vibrator).isCancelled());
        assertTrue(QuakeGuardService.alarmActive);
        assertEquals("Gempa M6 di Singkil", QuakeGuardService.alarmMessage);
        // The activity the service opened carries from_alarm as the first key of its extras.
        assertEquals("from_alarm", shadowOf(service).getNextStartedActivity().getExtras().keySet().iterator().next());

        // the notification's button sends ACTION_STOP_ALARM to the service
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("ACTION_STOP_ALARM", stop.getAction());
        // Redelivers the button's intent to the same service instance as start id 2, as pressing
        // the button would.
        controller.withIntent(stop).startCommand(0, 2);
        assertNull(posted());
        assertNull(service.alarmPlayer);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf((Vibrator) service.vibrator).isCancelled());
        assertFalse(QuakeGuardService.alarmActive);
        // Stopping resets the message to an empty string, not null.
        assertEquals("", QuakeGuardService.alarmMessage);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A positive stop time is recorded when the alarm stops.
        assertTrue(QuakeGuardService.lastStopAt > 0);
    }

    @Test
    public void triggerWithoutMessageUsesTheDefaultText() {
        // Without the alarm_message extra, the service falls back to its default text.
        start("ACTION_TRIGGER_ALARM", null);
        assertEquals("Guncangan Gempa Lokal Terdeteksi di Aceh Singkil! Segera berlindung!", QuakeGuardService.alarmMessage);
    }

    @Test
    public void testAlarmRingsWithoutVibrationWhenItIsSwitchedOff() {
        // commit writes synchronously, so the value is stored before the service starts.
        app.getSharedPreferences("maro_alert_prefs", 0).edit().putBoolean("vibrate_enabled", false).commit();
        QuakeGuardService service = start("ACTION_TEST_ALARM", null).get();
        // The test action uses its own fixed message.
        assertEquals("Uji Coba Alarm Gempa Lokal Singkil — Sistem Siap!", QuakeGuardService.alarmMessage);
        assertNotNull(posted());
        assertTrue(service.alarmPlayer.isPlaying());
        // The sound still plays, but vibration never starts when vibrate_enabled is false.
        assertFalse(shadowOf((Vibrator) service.vibrator).isVibrating());
    }

    @Test
    public void anUnknownActionStopsTheService() {
        // An action the service does not recognize makes it stop itself without posting a
        // notification.
        QuakeGuardService service = start("SOMETHING_ELSE", null).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(posted());
    }
}
