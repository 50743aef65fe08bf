package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;

import net.dalretia.maroalert.maro_alert.QuakeGuardService;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppUtils {
    public static final byte[] codeA = { '0', '1', '5', '\u0000' };
    public static final byte[] codeB = { '0', '1', '0', '\u0000' };
    public static final byte[] codeC = { '0', '0', '9', '\u0000' };
    public static final byte[] codeD = { '0', '0', '5', '\u0000' };
    public static final byte[] codeE = { '0', '0', '1', '\u0000' };
    public static final byte[] codeF = { '0', '0', '1', '\u0000' };
    public static final byte[] codeG = { '0', '0', '2', '\u0000' };
    public static long lastTimestamp;
    public static Placeholder lastHolder;
    public static final ClaimState undefinedState = new ClaimState("UNDEFINED", 3);
    public static final ClaimState reusableClaimedState = new ClaimState("REUSABLE_CLAIMED", 3);
    public static final Placeholder emptyHolder = new Placeholder((Object) null, (Object) null, (Object) null);
    public static final InstanceHolder instanceHolder = new InstanceHolder();
    public static Method sdkSetMethod;
    public static Method closeMethod;
    public static Method addSuppressedMethod;

    public static void addSuppressedSafely(Throwable target, Throwable suppressed) {
        if (target == suppressed) {
            return;
        }
        Integer sdkInt = SdkVersionHolder.sdkInt;
        if (sdkInt != null && sdkInt < 19) {
            // older platforms go through the reflected method
            Method method = SuppressedMethodHolder.method;
            if (method != null) {
                try {
                    method.invoke(target, suppressed);
                } catch (Exception e) {
                    throw rethrowUnchecked(e);
                }
            }
        } else {
            target.addSuppressed(suppressed);
        }
    }

    public static void checkFunctionCast(int arity, Object value) {
        if (isFunctionOfArity(arity, value)) {
            return;
        }
        String className = "kotlin.jvm.functions.Function" + arity;
        String name = value.getClass().getName();
        String message = name + " cannot be cast to " + className;
        ClassCastException exception = new ClassCastException(message);
        CoroutineUtils.attachClassName(exception, AppUtils.class.getName());
        throw exception;
    }

    public static boolean isCalledFromSelf(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            ComponentName cn = activity.getComponentName();
            // a non-exported activity can only be started by this app
            if (pm != null && cn != null && !pm.getActivityInfo(cn, 0).exported) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        }
        if (Build.VERSION.SDK_INT >= 34) {
            return activity.getLaunchedFromUid() == android.os.Process.myUid();
        }
        String callingPackage = activity.getCallingPackage();
        if (callingPackage != null) {
            return callingPackage.equals(activity.getPackageName());
        }
        return false;
    }

    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static boolean deleteFilesRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return false;
            }
            boolean success = true;
            for (File child : children) {
                success = deleteFilesRecursively(child) && success;
            }
            return file.delete() && success;
        }
        return file.delete();
    }

    public static String httpGetText(String urlStr, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "keep-alive");
            int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode >= 300) {
                return null;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String text;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                for (int read = br.read(buffer); read >= 0; read = br.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                text = writer.toString();
            } catch (Throwable e) {
                try {
                    br.close();
                } catch (Throwable closeError) {
                    addSuppressedSafely(e, closeError);
                }
                throw e;
            }
            br.close();
            return text;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void warnOnIntentEngineFlags(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            BaseBundle extras = intent.getExtras();
            try {
                for (String key : extras.keySet()) {
                    EngineFlag flag = EngineFlagRegistry.find(key);
                    if (flag == null) {
                        flag = EngineFlagRegistry.find("--".concat(key));
                    }
                    if (flag == null) {
                        flag = EngineFlagRegistry.find("--" + key + "=");
                    }
                    if (flag != null) {
                        Log.w("FlutterEngineFlagsProvider",
                                "Engine flag " + flag.name
                                + " was specified via Intent extras. Setting engine flags via Intent is not supported in release mode and will be ignored. To set engine flags, specify them on the command line or see https://docs.flutter.dev/release/breaking-changes/restrict-android-engine-flags-release-mode for alternative methods.");
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("FlutterEngineFlagsProvider", "Failed to parse intent extras.", e);
            }
        }
    }

    public static Class toObjectType(ClassHandle type) {
        Class cls = ((JavaClassHolder) type).javaClass();
        if (cls.isPrimitive()) {
            switch (cls.getName()) {
                case "double":
                    return Double.class;
                case "int":
                    return Integer.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "long":
                    return Long.class;
                case "void":
                    return Void.class;
                case "boolean":
                    return Boolean.class;
                case "float":
                    return Float.class;
                case "short":
                    return Short.class;
                default:
                    break;
            }
        }
        return cls;
    }

    public static void handleReflectionError(String methodName, Exception e) {
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
    }

    public static void handleCoroutineException(CoroutineScopeContext context, Throwable exception) {
        for (ExceptionHandler handler : (List<ExceptionHandler>) ExceptionHandlerRegistry.handlers) {
            try {
                handler.handle(exception);
            } catch (Throwable handlerException) {
                Throwable reported;
                if (exception == handlerException) {
                    reported = exception;
                } else {
                    reported = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                    addSuppressedSafely(reported, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
            }
        }
        try {
            addSuppressedSafely(exception, new StackTraceRecovery(context));
        } catch (Throwable ignored) {
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    public static boolean isContentSizingEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        BaseBundle metaData;
        try {
            metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ContentSizingFlag", "Could not get metadata", e);
            metaData = null;
        }
        return metaData != null ? metaData.getBoolean("io.flutter.embedding.android.EnableContentSizing", false) : false;
    }

    public static boolean isFunctionOfArity(int arity, Object value) {
        if (value instanceof EngineArgType) {
            int argCount;
            if (value instanceof IndexedArg) {
                argCount = ((IndexedArg) value).index();
            } else if (value instanceof Callable) {
                argCount = 0;
            } else if (value instanceof OneArg) {
                argCount = 1;
            } else if (value instanceof TwoArg) {
                argCount = 2;
            } else if (value instanceof ThreeArg) {
                argCount = 3;
            } else {
                argCount = -1;
            }

            if (argCount == arity) {
                return true;
            }
        }

        return false;
    }

    public static void refreshQuakeStatus(Context context, boolean checkDetails) {
        SharedPreferences prefs = context.getSharedPreferences("maro_alert_prefs", 0);
        String savedServerUrl = prefs.getString("server_url", "http://192.168.18.115:3120");
        String serverUrl = StringHelpers.trimEnd(savedServerUrl != null ? savedServerUrl : "http://192.168.18.115:3120", '/');
        String fallbackUrl = "https://quake-server.example";
        String savedFallbackUrl = prefs.getString("fallback_url", "https://quake-server.example");
        String storedFallbackUrl = StringHelpers.trimEnd(savedFallbackUrl == null ? "https://quake-server.example" : savedFallbackUrl, '/');
        if (StringHelpers.indexOf(storedFallbackUrl, "old-server.example", 2) >= 0) {
            prefs.edit().putString("fallback_url", "https://quake-server.example").apply();
        } else {
            fallbackUrl = storedFallbackUrl;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = cm.getActiveNetwork();
        boolean isWifi;
        NetworkCapabilities caps;
        if (activeNetwork != null && (caps = cm.getNetworkCapabilities(activeNetwork)) != null) {
            isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            isWifi = false;
        }

        // on Wi-Fi the configured server is tried before the fallback
        Iterator iterator = CollectionsKt.distinct(isWifi
                ? ListHelpers.listOf(new String[] { serverUrl, fallbackUrl })
                : ListHelpers.listOf(new String[] { fallbackUrl, serverUrl })).iterator();
        JSONObject resp = null;
        while (iterator.hasNext()) {
            String candidateUrl = (String) iterator.next();
            String responseText = httpGetText(candidateUrl + "/api/siren-status", 2600);
            if (responseText != null) {
                try {
                    resp = new JSONObject(responseText);
                } catch (Exception e) {
                    resp = null;
                }
            }
            if (resp != null) {
                serverUrl = candidateUrl;
                break;
            }
        }

        if (resp == null) {
            QuakeGuardService.serverConnected = false;
            QuakeGuardService.internetStatus = "TERPUTUS";
            return;
        }

        QuakeGuardService.serverConnected = true;
        QuakeGuardService.serverUrl = serverUrl;
        QuakeGuardService.lastPollAt = System.currentTimeMillis();
        boolean isMain = resp.optBoolean("active", false) || resp.optBoolean("main", false);
        String reason = resp.optString("reason", "");

        if (checkDetails) {
            String raw = httpGetText(serverUrl.concat("/api/status"), 3000);
            JSONObject status = null;
            if (raw != null) {
                try {
                    status = new JSONObject(raw);
                } catch (Exception e) {
                    status = null;
                }
            }

            if (status != null) {
                QuakeGuardService.sensorOnline = status.optBoolean("sensorOnline", false);
                QuakeGuardService.plnBlackout = status.optBoolean("isGlobalBlackout", false);
                QuakeGuardService.serverUptime = status.optLong("uptime", 0L);
                JSONArray sensors = status.optJSONArray("sensors");
                if (sensors != null && sensors.length() > 0) {
                    JSONObject sensor = sensors.optJSONObject(0);
                    JSONObject heartbeat = sensor != null ? sensor.optJSONObject("lastHeartbeatData") : null;
                    if (heartbeat != null) {
                        QuakeGuardService.accel = heartbeat.optDouble("accel", 1.0);
                        // deviation of the reading from 1.0
                        QuakeGuardService.accelDelta = Math.abs(QuakeGuardService.accel - 1.0);
                    }
                }

                JSONObject eq = status.optJSONObject("earthquake");
                if (eq == null) {
                    eq = status.optJSONObject("latestEarthquake");
                }

                if (eq != null) {
                    String eqM = eq.optString("Magnitude", "");
                    String eqW = eq.optString("Wilayah", "");
                    String eqK = eq.optString("Kedalaman", "");
                    String eqT = eq.optString("Tanggal", "");
                    String eqJ = eq.optString("Jam", "");
                    String eqD = eq.optString("distanceToSingkil", "");
                    String eqP = eq.optString("Potensi", "");
                    String eqC = eq.optString("klasifikasiMagnitudo", "");
                    String eqA = eq.optString("arahKompas", "");
                    if (!StringHelpers.isBlank(eqM)) {
                        QuakeGuardService.quakeMagnitude = eqM;
                    }
                    if (!StringHelpers.isBlank(eqW)) {
                        QuakeGuardService.quakeRegion = eqW;
                    }
                    if (!StringHelpers.isBlank(eqK)) {
                        QuakeGuardService.quakeDepth = eqK;
                    }
                    if (!StringHelpers.isBlank(eqT) || !StringHelpers.isBlank(eqJ)) {
                        QuakeGuardService.quakeTime = StringHelpers.trim(eqT + " " + eqJ).toString();
                    }
                    if (!StringHelpers.isBlank(eqD)) {
                        QuakeGuardService.quakeDistance = eqD;
                    }
                    if (!StringHelpers.isBlank(eqP)) {
                        QuakeGuardService.quakePotential = eqP;
                    }
                    if (!StringHelpers.isBlank(eqC)) {
                        QuakeGuardService.quakeMagnitudeClass = eqC;
                    }
                    if (!StringHelpers.isBlank(eqA)) {
                        QuakeGuardService.quakeDirection = eqA;
                    }
                    QuakeGuardService.quakeDanger = eq.optBoolean("isDanger", false);
                } else if (QuakeGuardService.quakeMagnitude.equals("--")) {
                    String recentText = httpGetText(serverUrl.concat("/api/gempaterkini"), 2800);
                    if (recentText != null) {
                        try {
                            JSONArray arr = new JSONArray(recentText);
                            if (arr.length() > 0) {
                                JSONObject latest = arr.optJSONObject(0);
                                if (latest != null) {
                                    QuakeGuardService.quakeMagnitude = latest.optString("Magnitude", "--");
                                    QuakeGuardService.quakeRegion = latest.optString("Wilayah", "BMKG");
                                    QuakeGuardService.quakeDepth = latest.optString("Kedalaman", "-- km");
                                    QuakeGuardService.quakeTime = StringHelpers.trim(latest.optString("Tanggal", "") + " "
                                            + latest.optString("Jam", "")).toString();
                                    QuakeGuardService.quakePotential = latest.optString("Potensi", "--");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                JSONObject weather = status.optJSONObject("weather");
                JSONObject cw = weather != null ? weather.optJSONObject("current") : null;
                if (cw != null) {
                    double temperature = cw.optDouble("suhu", Double.NaN);
                    double feelsLike = cw.optDouble("suhuTerasa", Double.NaN);
                    if (!Double.isNaN(temperature)) {
                        QuakeGuardService.temperatureText = Math.round(temperature) + "°C";
                    }
                    if (!Double.isNaN(feelsLike)) {
                        QuakeGuardService.feelsLikeText = Math.round(feelsLike) + "°C";
                    }
                    QuakeGuardService.humidity = cw.optInt("kelembaban", QuakeGuardService.humidity);
                    QuakeGuardService.windSpeed = cw.optDouble("angin", QuakeGuardService.windSpeed);
                    QuakeGuardService.rainfall = cw.optDouble("hujan", QuakeGuardService.rainfall);
                    QuakeGuardService.uvIndex = cw.optDouble("uv", QuakeGuardService.uvIndex);
                    String condition = cw.optString("kondisi", "");
                    if (!StringHelpers.isBlank(condition)) {
                        QuakeGuardService.weatherCondition = condition;
                    }
                    int code = cw.optInt("kode", -1);
                    if (code >= 0) {
                        QuakeGuardService.weatherCode = code;
                    }
                }

                JSONArray forecasts = weather != null ? weather.optJSONArray("forecast") : null;
                if (forecasts != null && forecasts.length() > 0) {
                    JSONObject fw = forecasts.optJSONObject(0);
                    if (fw != null) {
                        QuakeGuardService.forecastSummary = fw.optString("label", "Besok") + ": " + fw.optInt("suhu", 0)
                                + "°C · " + fw.optString("kondisi", "");
                    }
                }

                JSONObject wi = status.optJSONObject("weather_intel");
                JSONObject wiCurrent = wi != null ? wi.optJSONObject("current") : null;
                if (wiCurrent != null) {
                    double temperature = wiCurrent.optDouble("temperature", Double.NaN);
                    if (!Double.isNaN(temperature)) {
                        QuakeGuardService.temperatureText = Math.round(temperature) + "°C";
                    }
                    int humidity = wiCurrent.optInt("humidity", -1);
                    if (humidity >= 0) {
                        QuakeGuardService.humidity = humidity;
                    }
                    double pressure = wiCurrent.optDouble("pressure", Double.NaN);
                    if (!Double.isNaN(pressure)) {
                        QuakeGuardService.pressure = pressure;
                    }
                    double windSpeed = wiCurrent.optDouble("wind_speed", Double.NaN);
                    if (!Double.isNaN(windSpeed)) {
                        QuakeGuardService.windSpeed = windSpeed;
                    }
                    double rain = wiCurrent.optDouble("rain", Double.NaN);
                    if (!Double.isNaN(rain)) {
                        QuakeGuardService.rainfall = rain;
                    }
                    int code = wiCurrent.optInt("weather_code", -1);
                    if (code >= 0) {
                        QuakeGuardService.weatherCode = code;
                        QuakeGuardService.weatherCondition = code >= 95 ? "Badai Petir" : (61 <= code && code < 66 ? "Hujan" : (80 <= code && code < 83 ? "Hujan" : (51 <= code && code < 58 ? "Gerimis" : (code != 0 && code != 1 ? "Berawan" : "Cerah"))));
                    }
                }
            }

            String netText = httpGetText(serverUrl.concat("/api/network/intel"), 3000);
            JSONObject net = null;
            if (netText != null) {
                try {
                    net = new JSONObject(netText);
                } catch (Exception e) {
                    net = null;
                }
            }

            JSONObject oc = net != null ? net.optJSONObject("internet") : null;
            if (oc != null) {
                QuakeGuardService.internetStatus = oc.optString("status", "ONLINE");
                QuakeGuardService.latencyMs = oc.optInt("latency_ms", -1);
                QuakeGuardService.packetLossPct = oc.optInt("packet_loss_pct", 0);
                QuakeGuardService.netConfidence = oc.optInt("confidence", 0);
                String isp = oc.optString("isp", "");
                if (!StringHelpers.isBlank(isp)) {
                    QuakeGuardService.ispName = isp;
                }
            }

            JSONObject stats = net != null ? net.optJSONObject("stats") : null;
            if (stats != null) {
                QuakeGuardService.netOnlinePct = stats.optInt("online_pct", 0);
            }
        }

        long timeSinceStop = System.currentTimeMillis() - QuakeGuardService.lastStopAt;
        if (isMain && !QuakeGuardService.alarmActive && timeSinceStop > 15000L) {
            String alertReason = StringHelpers.isBlank(reason)
                    ? "Guncangan Gempa Lokal Terdeteksi di Aceh Singkil! Segera berlindung!" : reason;
            Intent svcIntent = new Intent(context, QuakeGuardService.class);
            svcIntent.setAction("ACTION_TRIGGER_ALARM");
            svcIntent.putExtra("alarm_message", alertReason);
            if (Build.VERSION.SDK_INT >= 26) {
                ForegroundServiceStarter.startForegroundService(context, svcIntent);
            } else {
                context.startService(svcIntent);
            }
        } else if (!isMain && QuakeGuardService.alarmActive
                && !QuakeGuardService.alarmMessage.startsWith("Uji Coba")) {
            Intent safeIntent = new Intent(context, QuakeGuardService.class);
            safeIntent.setAction("ACTION_STOP_ALARM");
            context.startService(safeIntent);
        }
    }

    public static void resumeCancellableWith(ContinuationBase continuation, Object result) {
        if (continuation instanceof DispatchedResumption) {
            DispatchedResumption dispatched = (DispatchedResumption) continuation;
            Dispatcher dispatcher = dispatched.dispatcher;
            SuspendedContinuation delegate = dispatched.continuation;
            CoroutineScopeContext context = delegate.context;
            Throwable failure = ResultHelpers.exceptionOrNull(result);
            Object state;
            if (failure == null) {
                state = result;
            } else {
                state = new CompletedExceptionally(failure, false);
            }
            if (dispatcher.isDispatchNeeded()) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                dispatcher.dispatch(context, dispatched);
                return;
            }
            EventLoop eventLoop = EventLoopHolder.current();
            // queue the task when the event loop is already running
            if (eventLoop.useCount >= 4294967296L) {
                dispatched.state = state;
                dispatched.resumeMode = 1;
                TaskQueue queue = eventLoop.queue;
                if (queue == null) {
                    queue = new TaskQueue();
                    eventLoop.queue = queue;
                }
                queue.addLast(dispatched);
            } else {
                eventLoop.incrementUseCount(true);
                try {
                    JobHandle job = (JobHandle) context.get(ContextKeys.JOB);
                    if (job != null && !job.isActive()) {
                        CancellationException cause = job.getCancellationException();
                        dispatched.cancelCompletedResult(state, cause);
                        dispatched.resumeWith(new CompletedExceptionally(cause));
                    } else {
                        Object countOrElement = dispatched.countOrElement;
                        Object oldValue = CoroutineUtils.updateThreadContext(context, countOrElement);
                        if (oldValue != CoroutineUtils.noThreadElements) {
                            CoroutineUtils.updateUndispatchedCompletion(delegate, context);
                        }
                        try {
                            delegate.resumeWith(result);
                        } finally {
                            CoroutineUtils.restoreThreadContext(context, oldValue);
                        }
                    }
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (Throwable e) {
                    try {
                        dispatched.handleFatalException(e, null);
                    } catch (Throwable fatal) {
                        eventLoop.decrementUseCount();
                        throw fatal;
                    }
                }
                eventLoop.decrementUseCount();
            }
            return;
        }
        continuation.resumeWith(result);
    }

    public static String getIntentExtraSafe(ActivityHost host, String key) {
        Intent intent = host.getIntent();
        if (intent != null && isCalledFromSelf(host)) {
            return intent.getStringExtra(key);
        }
        return null;
    }

    public static void throwOnFailure(Object result) {
        if (result instanceof CompletedExceptionally) {
            throw rethrowUnchecked(((CompletedExceptionally) result).cause);
        }
    }

    public static String truncateTo127(String text) {
        if (text.length() <= 127) {
            return text;
        }
        return text.substring(0, 127);
    }

    public void onStateChanged(boolean y) {
    }

    public abstract Object getResult();

    public abstract AppUtils withArgs(String name, OneArg value);

    public abstract void setReady(boolean y);

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
