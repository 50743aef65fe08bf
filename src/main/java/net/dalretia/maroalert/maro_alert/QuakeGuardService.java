/*
 * Foreground service that raises and silences the local earthquake alarm. onStartCommand
 * dispatches on the intent action: the trigger and test actions call startAlarm, while the stop
 * action, any other action or a missing one stop the service. startAlarm builds a high-priority
 * full-screen notification on the alarm channel by hand and promotes the service to the foreground
 * with it. It then holds a screen wake lock, loops a siren and repeats a vibration pattern before
 * opening MainActivity. stopAlarm undoes each of these and cancels the notification, and onDestroy
 * calls it too. onCreate, which Android runs before any onStartCommand, creates the channel and
 * looks up the vibrator.
 */
package net.dalretia.maroalert.maro_alert;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.text.TextUtils;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ActionApi28;
import unnamed.ActionApi31;
import unnamed.CompactSet;
import unnamed.ExpandedTextStyle;
import unnamed.IconConverter;
import unnamed.NotificationAction;
import unnamed.NotificationApi20;
import unnamed.NotificationApi21;
import unnamed.NotificationApi23;
import unnamed.NotificationApi24;
import unnamed.NotificationApi26;
import unnamed.NotificationApi29;
import unnamed.NotificationBuilder;
import unnamed.PersonConverter;
import unnamed.VibrationHelper;

public final class QuakeGuardService extends Service {
    /**
     * Set in onCreate; startAlarm and stopAlarm skip vibration while it is null.
     */
    public Vibrator vibrator;

    /**
     * Owned by this instance: startAlarm releases an earlier player before creating one, and
     * stopAlarm stops it, releases it and sets it to null.
     */
    public MediaPlayer alarmPlayer;
    /**
     * Same lifecycle as alarmPlayer: a held lock is released before a new one is taken, and
     * stopAlarm releases and clears it.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Static volatile fields are shared by every caller, and a write from one thread is seen by
     * readers on others; the initial values are placeholder texts and zeros. In this class only
     * alarmActive, alarmMessage and lastStopAt are written.
     */
    public static volatile boolean serviceRunning = false;
    public static volatile boolean serverConnected = false;

    public static volatile String quakeRegion = "Menghubungkan...";
    public static volatile String quakeTime = "--";
    public static volatile String quakeDepth = "-- km";

    public static volatile String forecastSummary = "Memuat prakiraan...";
    public static volatile String temperatureText = "--°C";
    public static volatile String feelsLikeText = "--°C";
    public static volatile String quakeMagnitude = "--";
    public static volatile long lastPollAt = 0L;

    public static volatile boolean sensorOnline = false;
    public static volatile String internetStatus = "MEMUAT";
    public static volatile String weatherCondition = "Memuat...";

    public static volatile String quakePotential = "--";
    public static volatile String quakeDistance = "--";
    public static volatile boolean quakeDanger = false;
    public static volatile boolean plnBlackout = false;
    public static volatile int humidity = 0;

    public static volatile int netConfidence = 0;
    public static volatile String ispName = "--";

    public static volatile int weatherCode = 3;


    public static volatile String serverUrl = "http://203.0.113.10:3120";
    public static volatile double windSpeed = 0.0;
    public static volatile double rainfall = 0.0;
    public static volatile double accelDelta = 0.0;
    public static volatile double pressure = 0.0;
    public static volatile double uvIndex = 0.0;
    public static volatile double accel = 1.0;

    public static volatile String alarmMessage = "";
    public static volatile int netOnlinePct = 0;
    public static volatile int packetLossPct = 0;
    public static volatile long serverUptime = 0L;
    public static volatile long lastStopAt = 0L;

    /**
     * True between startAlarm and stopAlarm; alarmMessage holds the current alarm text and is
     * emptied on stop.
     */
    public static volatile boolean alarmActive = false;
    public static volatile int latencyMs = -1;
    public static volatile String quakeDirection = "--";
    public static volatile String quakeMagnitudeClass = "--";

    /**
     * Can run while an alarm is already active: the earlier wake lock and player are released and
     * replaced, and the notification is posted again under the same id 2001.
     */
    public final void startAlarm(String message) {
        alarmActive = true;
        alarmMessage = message;

        // Buka app
        Intent openApp = new Intent(this, MainActivity.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings an
        // existing MainActivity forward by clearing activities above it, and SINGLE_TOP hands it
        // the intent instead of recreating it.
        openApp.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openApp.putExtra("from_alarm", true);
        // Request codes 101 and 102 keep the open and stop PendingIntents distinct;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, and FLAG_IMMUTABLE stops
        // senders from altering it.
        PendingIntent openPending = PendingIntent.getActivity(
                this, 101,
                openApp,
                PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
        Intent stopIntent = new Intent(this, QuakeGuardService.class);
        // onStartCommand matches this action to stop both the alarm and the service.
        stopIntent.setAction("ACTION_STOP_ALARM");
        PendingIntent stopPending = PendingIntent.getService(
                this, 102,
                stopIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Notification setup
        NotificationBuilder nBuilder = new NotificationBuilder();
        // NotificationBuilder is filled by hand here and then copied into a platform
        // Notification.Builder further down.
        ArrayList actions = nBuilder.actions = new ArrayList<>();
        nBuilder.persons = new ArrayList<>();
        nBuilder.invisibleActions = new ArrayList<>();
        nBuilder.showWhen = true;
        Notification notification = new Notification();
        nBuilder.notification = notification;
        nBuilder.context = this;
        nBuilder.channelId = "maro_alarm_channel";
        // priority starts at PRIORITY_DEFAULT and is raised to PRIORITY_MAX a few lines later; that
        // later value is what setPriority receives.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        nBuilder.priority = Notification.PRIORITY_DEFAULT;
        nBuilder.people = new ArrayList<>();
        nBuilder.allowContextualActions = true;
        notification.icon = R.mipmap.ic_launcher;
        // limitLength is applied to the title, the text and the big text alike before they reach
        // the builder.
        nBuilder.contentTitle = NotificationBuilder.limitLength("\ud83d\udea8 PERINGATAN GEMPA LOKAL!");
        nBuilder.contentText = NotificationBuilder.limitLength(message);
        ExpandedTextStyle textStyle = new ExpandedTextStyle(11, false);
        textStyle.bigText = NotificationBuilder.limitLength(message);
        nBuilder.setStyle(textStyle);
        nBuilder.priority = Notification.PRIORITY_MAX;
        nBuilder.category = "alarm";
        // These flags match the masks tested on base.flags below: ongoing, auto-cancel and the
        // high-priority argument of setFullScreenIntent.
        nBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        nBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        // The full-screen intent and the content intent both open MainActivity through the same
        // PendingIntent.
        nBuilder.fullScreenIntent = openPending;
        nBuilder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
        nBuilder.contentIntent = openPending;
        // The only visible action; its PendingIntent sends ACTION_STOP_ALARM to this service.
        actions.add(new NotificationAction(stopPending));
        Bundle extras = new Bundle();
        Context context = nBuilder.context;
        ArrayList people = nBuilder.people;
        ArrayList persons = nBuilder.persons;
        String channelId = nBuilder.channelId;
        ArrayList invisibleActions = nBuilder.invisibleActions;
        Notification.Builder builder;
        // From API 26 the builder is tied to channelId, so the notification follows the alarm
        // channel created in onCreate.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = NotificationApi26.newBuilder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        Notification base = nBuilder.notification;
        // Copies the base Notification fields and the builder's texts and intents into the
        // platform builder in one chain.
        builder.setWhen(base.when).setSmallIcon(base.icon, base.iconLevel).setContent(base.contentView)
                .setTicker(base.tickerText, null).setVibrate(base.vibrate).setLights(base.ledARGB, base.ledOnMS, base.ledOffMS)
                .setOngoing((base.flags & Notification.FLAG_ONGOING_EVENT) != 0).setOnlyAlertOnce((base.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((base.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(base.defaults).setContentTitle(nBuilder.contentTitle)
                .setContentText(nBuilder.contentText).setContentInfo(null).setContentIntent(nBuilder.contentIntent).setDeleteIntent(base.deleteIntent)
                .setFullScreenIntent(nBuilder.fullScreenIntent, (base.flags & Notification.FLAG_HIGH_PRIORITY) != 0).setNumber(0).setProgress(0, 0, false);
        NotificationApi23.setLargeIcon(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(nBuilder.priority);
        ArrayList actionList = nBuilder.actions;
        int size = actionList.size();
        int i = 0;
        // For each action, a missing icon is resolved once from iconRes and cached on the action,
        // and the action's extras are copied into a new Bundle before keys are added, so its own
        // extras stay unchanged.
        while (i < size) {
            Object item = actionList.get(i);
            i++;
            NotificationAction action = (NotificationAction) item;
            IconCompat icon = action.icon;
            if (icon == null) {
                int iconRes = action.iconRes;
                if (iconRes != 0) {
                    icon = IconCompat.createWithResource(this, iconRes);
                    action.icon = icon;
                }
            }
            boolean allowReplies = action.allowGeneratedReplies;
            Bundle actionExtras = action.extras;
            Notification.Action.Builder actionBuilder = NotificationApi23.newActionBuilder(icon != null ? IconConverter.toIcon(icon, null) : null, action.title, action.actionIntent);
            Bundle actionBundle;
            if (actionExtras != null) {
                actionBundle = new Bundle(actionExtras);
            } else {
                actionBundle = new Bundle();
            }
            // Each support-library extra key is written next to its matching platform setter, and
            // each setter is called only from the API level its check names.
            actionBundle.putBoolean("android.support.allowGeneratedReplies", allowReplies);
            NotificationApi24.setAllowGeneratedReplies(actionBuilder, allowReplies);
            actionBundle.putInt("android.support.action.semanticAction", 0);
            int actionSdk = Build.VERSION.SDK_INT;
            if (actionSdk >= 28) {
                ActionApi28.setSemanticAction(actionBuilder, 0);
            }
            if (actionSdk >= 29) {
                NotificationApi29.setContextual(actionBuilder, false);
            }
            if (actionSdk >= 31) {
                ActionApi31.setAuthenticationRequired(actionBuilder, false);
            }
            actionBundle.putBoolean("android.support.action.showsUserInterface", action.showsUserInterface);
            NotificationApi20.addExtras(actionBuilder, actionBundle);
            NotificationApi20.addAction(builder, NotificationApi20.buildAction(actionBuilder));
        }
        Bundle builderExtras = nBuilder.extras;
        if (builderExtras != null) {
            extras.putAll(builderExtras);
        }
        builder.setShowWhen(nBuilder.showWhen);
        NotificationApi20.setLocalOnly(builder, false);
        NotificationApi20.setGroup(builder, null);
        NotificationApi20.setSortKey(builder, null);
        NotificationApi20.setGroupSummary(builder, false);
        NotificationApi21.setCategory(builder, nBuilder.category);
        NotificationApi21.setColor(builder, 0);
        NotificationApi21.setVisibility(builder, 0);
        NotificationApi21.setPublicVersion(builder, null);
        NotificationApi21.setSound(builder, base.sound, base.audioAttributes);
        // Below API 28, persons is merged into people. Here persons is the empty list set above,
        // so personNames is empty, total is 0, the set gets the empty arrays and people becomes a
        // new empty list, which means addPerson is never called.
        if (Build.VERSION.SDK_INT < 28) {
            ArrayList personNames;
            if (persons == null) {
                personNames = null;
            } else {
                personNames = new ArrayList<>(persons.size());
                Iterator iterator = persons.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    PersonConverter.convert();
                    return;
                }
            }
            if (personNames != null) {
                if (people == null) {
                    people = personNames;
                } else {
                    int total = people.size() + personNames.size();
                    CompactSet merged = new CompactSet();
                    if (total == 0) {
                        merged.hashes = CompactSet.EMPTY_HASHES;
                        merged.array = CompactSet.EMPTY_ARRAY;
                    } else {
                        merged.allocate(total);
                    }
                    merged.size = 0;
                    merged.addAll(personNames);
                    merged.addAll(people);
                    people = new ArrayList<>(merged);
                }
            }
        }
        if (people != null && !people.isEmpty()) {
            int count = people.size();
            int index = 0;
            while (index < count) {
                Object person = people.get(index);
                index++;
                NotificationApi21.addPerson(builder, (String) person);
            }
        }
        // Empty here, because invisibleActions was only initialised above; when filled, each
        // action becomes a bundle keyed by its index ("0", "1", ...) under invisible_actions
        // inside android.car.EXTENSIONS.
        if (invisibleActions.size() > 0) {
            Bundle ownExtras = nBuilder.extras;
            if (ownExtras == null) {
                ownExtras = new Bundle();
                nBuilder.extras = ownExtras;
            }
            Bundle carExtensions = ownExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionsBundle = new Bundle();
            for (int index = 0; index < invisibleActions.size(); index++) {
                String key = Integer.toString(index);
                NotificationAction invisibleAction = (NotificationAction) invisibleActions.get(index);
                Bundle actionBundle = new Bundle();
                IconCompat actionIcon;
                if ((actionIcon = invisibleAction.icon) == null) {
                    int iconRes = invisibleAction.iconRes;
                    if (iconRes != 0) {
                        actionIcon = invisibleAction.icon = IconCompat.createWithResource(this, iconRes);
                    }
                }
                Bundle actionExtras = invisibleAction.extras;
                int iconId;
                if (actionIcon != null) {
                    iconId = actionIcon.getResId();
                } else {
                    iconId = 0;
                }
                actionBundle.putInt("icon", iconId);
                actionBundle.putCharSequence("title", invisibleAction.title);
                actionBundle.putParcelable("actionIntent", invisibleAction.actionIntent);
                Bundle extrasCopy;
                if (actionExtras != null) {
                    extrasCopy = new Bundle(actionExtras);
                } else {
                    extrasCopy = new Bundle();
                }
                extrasCopy.putBoolean("android.support.allowGeneratedReplies", invisibleAction.allowGeneratedReplies);
                actionBundle.putBundle("extras", extrasCopy);
                actionBundle.putParcelableArray("remoteInputs", null);
                actionBundle.putBoolean("showsUserInterface", invisibleAction.showsUserInterface);
                actionBundle.putInt("semanticAction", 0);
                actionsBundle.putBundle(key, actionBundle);
            }
            carExtensions.putBundle("invisible_actions", actionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
            Bundle targetExtras = nBuilder.extras;
            if (targetExtras == null) {
                targetExtras = new Bundle();
                nBuilder.extras = targetExtras;
            }
            targetExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }
        // nBuilder.extras is null here unless the invisible-actions block created it.
        builder.setExtras(nBuilder.extras);
        NotificationApi24.setRemoteInputHistory(builder, null);
        int sdkLevel = Build.VERSION.SDK_INT;
        if (sdkLevel >= 26) {
            NotificationApi26.setBadgeIconType(builder, 0);
            NotificationApi26.setSettingsText(builder, null);
            NotificationApi26.setShortcutId(builder, null);
            NotificationApi26.setTimeoutAfter(builder, 0L);
            NotificationApi26.setGroupAlertBehavior(builder, 0);
            // With a channel set, sound, lights and vibration come from the channel, so the
            // per-notification values are cleared; on API 26+ alerts follow the channel settings
            // made in onCreate.
            if (!TextUtils.isEmpty(channelId)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkLevel >= 28) {
            Iterator iterator = persons.iterator();
            if (iterator.hasNext()) {
                iterator.next().getClass();
                PersonConverter.convert();
                return;
            }
        }
        if (sdkLevel >= 29) {
            NotificationApi29.setAllowSystemContextualActions(builder, nBuilder.allowContextualActions);
            NotificationApi29.setBubbleMetadata(builder, null);
        }
        ExpandedTextStyle style = nBuilder.style;
        // style is the ExpandedTextStyle set earlier, so the expanded notification shows the full
        // message as big text.
        if (style != null) {
            new Notification.BigTextStyle(builder).setBigContentTitle(null).bigText(style.bigText);
        }
        Notification alarmNotification = builder.build();
        // Tags the built notification with the compat big-text class name, so compat readers can
        // identify its template.
        if (style != null) {
            Bundle notificationExtras = alarmNotification.extras;
            if (notificationExtras != null) {
                notificationExtras.putString("androidx.core.app.extra.COMPAT_TEMPLATE",
                        "androidx.core.app.NotificationCompat$BigTextStyle");
            }
        }

        // Id 2001 is shared with stopAlarm, which cancels it; running in the foreground keeps the
        // service alive while the alarm sounds.
        startForeground(2001, alarmNotification);

        // WakeLock
        try {
            Object service = getSystemService("power");
            service.getClass();
            PowerManager powerManager = (PowerManager) service;

            // A lock left over from an earlier alarm is released first, so repeated alarms do not
            // stack holds.
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();

            // A bright screen lock that also wakes the device; ON_AFTER_RELEASE keeps the screen
            // lit a little longer after release.
            PowerManager.WakeLock wl = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                            PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.ON_AFTER_RELEASE,
                    "MaroAlert::QuakeAlarmWakeLock");

            this.wakeLock = wl;
            if (wl != null) {
                // A timed acquire: the lock releases itself after 90000 ms (90 s) even if
                // stopAlarm never runs.
                wl.acquire(90000L);
            }
        } catch (Exception e) {
        }

        // Audio playback
        try {
            MediaPlayer mediaPlayer = this.alarmPlayer;
            if (mediaPlayer != null) mediaPlayer.release();

            MediaPlayer player = new MediaPlayer();
            // USAGE_ALARM plays the siren as an alarm sound on the alarm stream rather than as
            // media.
            AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
            player.setAudioAttributes(attributes.build());
            AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.siren);

            player.setDataSource(
                    descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength());

            descriptor.close();
            // Looping keeps the siren playing until stopAlarm stops and releases the player.
            player.setLooping(true);
            player.prepare();
            player.start();
            this.alarmPlayer = player;
        } catch (Exception error) {
            // Biarkan UI auto-open/notifikasi tetap berjalan walau audio gagal.
        }

        // Vibration Effect (Loop)
        SharedPreferences prefs = getSharedPreferences("maro_alert_prefs", 0);
        // Vibration is on by default; only a stored false for vibrate_enabled turns it off.
        boolean vibrationEnabled = prefs.getBoolean("vibrate_enabled", true);
        if (vibrationEnabled) {
            try {
                // Alternating wait and on times in ms: start at once, buzz 700, pause 250, buzz
                // 700, pause 250, buzz 1000, pause 400, giving one cycle of 3300 ms with 2400 ms
                // of vibration.
                long[] vibrationPattern = new long[]{0L, 700L, 250L, 700L, 250L, 1000L, 400L};
                if (Build.VERSION.SDK_INT >= 26) {
                    Vibrator vibra = this.vibrator;
                    if (vibra != null)
                        vibra.vibrate(VibrationHelper.repeatingWaveform(vibrationPattern));
                } else {
                    // Repeat index 0 restarts the pattern from its first entry, so it loops until
                    // stopAlarm calls cancel().
                    Vibrator vibrator2 = this.vibrator;
                    if (vibrator2 != null)
                        vibrator2.vibrate(vibrationPattern, 0);
                }
            } catch (Exception e) {
                // Mengabaikan error getaran perangkat.
            }
        }

        try {
            // Also opens MainActivity directly; if that fails, the error is ignored and the
            // full-screen notification remains.
            startActivity(openApp);
        } catch (Exception e) {
        }
    }

    /**
     * Runs before the first onStartCommand, so the channel and vibrator are ready by the time
     * startAlarm needs them.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        int sdk = Build.VERSION.SDK_INT;
        // Membuat Channel Khusus Alarm
        if (sdk >= 26) {
            Object notificationService = getSystemService("notification");
            notificationService.getClass();
            NotificationManager notificationManager = (NotificationManager) notificationService;
            // IMPORTANCE_HIGH lets the notification pop up, and VISIBILITY_PUBLIC shows its full
            // content on the lock screen.
            NotificationChannel notificationChannel = new NotificationChannel("maro_alarm_channel", "Alarm Darurat Gempa", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Hanya muncul saat alarm gempa lokal aktif");
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setBypassDnd(true);
            // Creating a channel with an existing id keeps the user's changes to it, so this can
            // run on every onCreate.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // From API 31 the default vibrator comes from VibratorManager; older versions use the
        // vibrator service directly.
        if (sdk >= 31) {
            Object vibratorManagerService = getSystemService("vibrator_manager");
            vibratorManagerService.getClass();
            this.vibrator = ((VibratorManager) vibratorManagerService).getDefaultVibrator();
        } else {
            Object vibratorService = getSystemService("vibrator");
            vibratorService.getClass();
            this.vibrator = (Vibrator) vibratorService;
        }
    }

    /**
     * Whatever the reason the service is destroyed, stopAlarm silences the alarm first.
     */
    @Override
    public final void onDestroy() {
        stopAlarm();
        super.onDestroy();
    }

    /**
     * Every path returns START_NOT_STICKY, so the system does not recreate the service after
     * killing it.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves action null and goes straight to stopSelf.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "ACTION_TEST_ALARM":
                    startAlarm("Uji Coba Alarm Gempa Lokal Singkil — Sistem Siap!");
                    return START_NOT_STICKY;
                case "ACTION_STOP_ALARM":
                    // Records the time of this manual stop before shutting down.
                    lastStopAt = System.currentTimeMillis();
                    stopAlarm();
                    // STOP_FOREGROUND_REMOVE removes the foreground notification before the
                    // service stops itself.
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    stopSelf();
                    return START_NOT_STICKY;
                case "ACTION_TRIGGER_ALARM":
                    String stringExtra = intent.getStringExtra("alarm_message");
                    // Without an alarm_message extra, the default local warning text is used.
                    if (stringExtra == null) {
                        stringExtra = "Guncangan Gempa Lokal Terdeteksi di Aceh Singkil! Segera berlindung!";
                    }
                    startAlarm(stringExtra);
                    return START_NOT_STICKY;
                default:
                    break;
            }
        }
        // Unknown actions, a missing action and a null intent all end here and stop the service.
        stopSelf();
        return START_NOT_STICKY;
    }

    /**
     * Binding is not supported; the service is only started.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The player, vibrator and wake-lock steps each sit in their own try, so a failure in one does
     * not skip the rest; the player and lock references are cleared so the next startAlarm starts
     * fresh.
     */
    public final void stopAlarm() {
        alarmActive = false;
        alarmMessage = "";

        try {
            MediaPlayer mediaPlayer = this.alarmPlayer;
            // stop() runs before release(); an exception from a player in an unexpected state is
            // swallowed.
            if (mediaPlayer != null) mediaPlayer.stop();
            MediaPlayer player = this.alarmPlayer;
            if (player != null) player.release();
        } catch (Exception e) {
            // error ignoring
        }
        this.alarmPlayer = null;

        try {
            Vibrator vibrator = this.vibrator;
            if (vibrator != null) vibrator.cancel();
        } catch (Exception e) {

        }

        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        } catch (Exception e) {

        }
        this.wakeLock = null;

        Object notificationService = getSystemService("notification");
        notificationService.getClass();
        NotificationManager notificationManager = (NotificationManager) notificationService;
        // Cancels the notification posted with id 2001 in startAlarm.
        notificationManager.cancel(2001);
    }
}
