/*
 * Start example: plays the hosts that this machine lacks. Robolectric is the Android system; this
 * console plays the app's Flutter screen. It launches MainActivity, then reads lines from standard
 * input, each a guard-channel method with an optional JSON object of arguments, e.g.
 *   saveSettings {"lanUrl":"http://127.0.0.1:3120","pubUrl":"http://127.0.0.1:3120","operatorPin":"1234"}
 * and sends it to the handler registered for maro_alert/guard, printing the reply. Three more lines
 * act as the system would: poll (fires the scheduled poll alarm), boot (sends BOOT_COMPLETED) and
 * stop-button (presses the alarm notification's action). After each line it prints what the app
 * asked of the system: started services and activities, notifications, the poll alarm and, when it
 * changes, whether the siren plays, the vibrator runs and the wake lock is held. The stored server
 * settings start out pointing at the quake-server replacement on this machine.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibratorManager;
import android.service.notification.StatusBarNotification;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.dalretia.maroalert.maro_alert.MainActivity;
import net.dalretia.maroalert.maro_alert.QuakeGuardService;
import net.dalretia.maroalert.maro_alert.QuakePollReceiver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import unnamed.MethodCall;
import unnamed.MethodCallHandler;
import unnamed.MethodResult;

public class GuardConsole {
    /**
     * Runs Screen through JUnit because RobolectricTestRunner builds the simulated Android system
     * only for a test run. The whole console session is the single test method run().
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            // Prints the trace of each failure, for example the JSONException that a malformed
            // argument line throws out of run(). Such an exception ends the whole session.
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when the test passed, meaning standard input reached its end without
        // an exception; otherwise it exits with 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        Application app;
        MainActivity activity;
        /**
         * Created from the first started-service intent and set back to null once the service
         * stops itself, so the next start builds a fresh instance.
         */
        ServiceController<QuakeGuardService> service;
        /**
         * Incremented before each startCommand, so every delivery gets a new start id: 1, 2, 3 and
         * so on.
         */
        int startId;
        String shownNotifications = "";
        String shownAlarm = "";
        /**
         * Matches exactly what report() builds when nothing is active, so the first report prints
         * this line only if something is already running.
         */
        String shownSiren = "siren off | not vibrating | no wake lock held";

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // The stored servers point at this machine (-Dquake.server=URL for another) until saveSettings changes them
            String server = System.getProperty("quake.server", "http://127.0.0.1:3120");
            // Uses commit rather than apply, so the write is finished before the activity is built
            // below.
            app.getSharedPreferences("maro_alert_prefs", Context.MODE_PRIVATE).edit()
                    .putString("server_url", server).putString("fallback_url", server).commit();
            // Robolectric's MediaPlayer plays only media it is told about: the siren then prepares and plays as on a phone
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
            // setup() drives the activity through create, start and resume, so its channel
            // handlers are registered before the lookup below.
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // If nothing is registered under guardPath, handler is null and the next line throws,
            // which fails the run.
            MethodCallHandler handler = activity.channels.get(activity.guardPath);
            System.out.println("MainActivity started; " + activity.guardPath + " -> " + handler.getClass().getSimpleName());
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("> ");
            System.out.flush();
            // The loop's update step prints the prompt after every line. The loop ends when
            // readLine returns null at end of input.
            for (String line; (line = in.readLine()) != null; System.out.print("> "), System.out.flush()) {
                // Splits into at most two parts, so the JSON may contain spaces. For example,
                // 'saveSettings {"a": 1}' gives ["saveSettings", "{\"a\": 1}"]. An empty line
                // gives [""], which skips every branch but still settles and reports.
                String[] parts = line.trim().split("\\s+", 2);
                if (parts[0].equals("poll")) {
                    // getNextScheduledAlarm removes the alarm from the shadow list. Firing it
                    // therefore uses it up, and another poll exists only if the receiver schedules
                    // one.
                    ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
                    if (alarm == null) {
                        System.out.println("no poll is scheduled");
                    } else {
                        alarm.operation.send();
                    }
                } else if (parts[0].equals("boot")) {
                    // setPackage limits the broadcast to this app's own receivers.
                    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
                } else if (parts[0].equals("stop-button")) {
                    // Reads the active notification posted with id 2001. It is null when that
                    // notification is not showing.
                    Notification alarm = shadowOf(notifications()).getNotification(2001);
                    if (alarm == null || alarm.actions == null) {
                        System.out.println("no alarm notification with a button");
                    } else {
                        // Presses only the first action button.
                        alarm.actions[0].actionIntent.send();
                    }
                } else if (!parts[0].isEmpty()) {
                    // Passes null when no JSON follows the method name; call() then sends an empty
                    // argument map.
                    call(handler, parts[0], parts.length > 1 ? new JSONObject(parts[1]) : null);
                }
                // Settles before reporting, so work started by this line finishes before its
                // effects are printed.
                settle();
                report();
            }
        }

        /**
         * Copies the JSON's top-level keys into a map, turning JSONObject.NULL into Java null.
         * Nested objects and arrays stay as org.json types.
         */
        void call(MethodCallHandler handler, String method, JSONObject json) throws Exception {
            Map<String, Object> arguments = new HashMap<>();
            if (json != null) {
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    arguments.put(key, json.isNull(key) ? null : json.get(key));
                }
            }
            // A one-slot array, so the anonymous MethodResult can store the reply into a variable
            // that is effectively final.
            Object[] reply = new Object[1];
            handler.onMethodCall(new MethodCall(method, arguments), new MethodResult() {
                public void success(Object result) {
                    // A Map reply prints as JSON. Anything else goes through String.valueOf, so
                    // success(null) stores "null" and still ends the wait.
                    reply[0] = result instanceof Map ? new JSONObject((Map<?, ?>) result).toString() : String.valueOf(result);
                }

                public void notImplemented() {
                    reply[0] = "not implemented";
                }
            });
            // Waits at most 200 rounds of settle plus 50 ms, about 10 s, for an asynchronous
            // reply. After that it prints "(no reply)".
            for (int i = 0; reply[0] == null && i < 200; i++) {
                settle();
                Thread.sleep(50);
            }
            System.out.println(method + " -> " + (reply[0] == null ? "(no reply)" : reply[0]));
        }

        /** Lets the app's background tasks finish and runs what they posted to the main thread. */
        void settle() throws Exception {
            // Runs what is already queued on the main looper, because posted work may hand tasks
            // to the executors.
            shadowOf(Looper.getMainLooper()).idle();
            activity.executor.submit(() -> { }).get();
            // QuakePollReceiver.executor is single-threaded, so this empty task finishes only
            // after every poll queued before it.
            QuakePollReceiver.executor.submit(() -> { }).get();
            // Idles again to run what the background tasks posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records startService calls. This loop plays the system and delivers
            // every recorded intent to QuakeGuardService, whatever component the intent names. It
            // re-reads the queue, so services started during startCommand are handled too.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("service started: " + intent.getAction());
                if (service == null) {
                    service = Robolectric.buildService(QuakeGuardService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, ++startId);
                shadowOf(Looper.getMainLooper()).idle();
                // Destroys and forgets a service that called stopSelf, so its state does not carry
                // over to the next start.
                if (shadowOf(service.get()).isStoppedBySelf()) {
                    service.destroy();
                    service = null;
                    System.out.println("service stopped itself");
                }
            }
        }

        void report() {
            // Drains the started activities: an explicit intent prints its short class name, an
            // implicit one its action and data.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                System.out.println("activity started: " + (intent.getComponent() != null
                        ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getDataString()));
            }
            StringBuilder shown = new StringBuilder();
            for (StatusBarNotification posted : notifications().getActiveNotifications()) {
                Notification n = posted.getNotification();
                shown.append("notification ").append(posted.getId()).append(": ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                        .append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
                for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                    shown.append(" [").append(n.actions[i].title).append("]");
                }
                shown.append('\n');
            }
            // Printing only on change keeps unchanged notifications quiet. When none remain, the
            // line "no notifications" is printed once.
            if (!shown.toString().equals(shownNotifications)) {
                shownNotifications = shown.toString();
                System.out.print(shownNotifications.isEmpty() ? "no notifications\n" : shownNotifications);
            }
            // peek leaves the alarm scheduled, unlike getNextScheduledAlarm in the poll branch.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
            // identityHashCode makes a newly scheduled alarm count as a change even when its
            // trigger time equals the old one.
            String alarmKey = alarm == null ? "" : alarm.triggerAtTime + "@" + System.identityHashCode(alarm);
            if (!alarmKey.equals(shownAlarm)) {
                shownAlarm = alarmKey;
                // Integer division truncates, so 29999 ms ahead prints "29 s".
                System.out.println(alarm == null ? "no poll scheduled" : "poll scheduled in "
                        + (alarm.triggerAtTime - android.os.SystemClock.elapsedRealtime()) / 1000 + " s");
            }
            // No service means no player, so the siren shows as off.
            MediaPlayer player = service == null ? null : service.get().alarmPlayer;
            // Only the most recently created wake lock is checked.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            String siren = (player != null && player.isPlaying() ? "siren playing" + (player.isLooping() ? ", looping" : "") : "siren off")
                    + (shadowOf(((VibratorManager) app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator())
                            .isVibrating() ? " | vibrating" : " | not vibrating")
                    + (lock != null && lock.isHeld() ? " | wake lock held" : " | no wake lock held");
            if (!siren.equals(shownSiren)) {
                shownSiren = siren;
                System.out.println(siren);
            }
        }

        NotificationManager notifications() {
            return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        ShadowAlarmManager alarms() {
            return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        }
    }
}
