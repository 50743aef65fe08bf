/*
 * Alert screen that draws edge to edge with transparent system bars and, on creation, shows over
 * the lock screen and turns the screen on. requestNotificationPermission asks for
 * POST_NOTIFICATIONS only on API 33 and above, and only while it is not granted. postJson is a
 * static helper that POSTs a JSON body and reduces the outcome to a status code.
 */
package net.dalretia.maroalert.maro_alert;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CoroutineUtils;
import unnamed.CutoutHelper;
import unnamed.GuardMethodHandler;
import unnamed.InsetsControllerApi20;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.LockScreenApi27;
import unnamed.NotificationAccess;
import unnamed.NotificationSettings;
import unnamed.PermissionRequester;
import unnamed.WindowApi29;

public final class MainActivity extends BaseActivity {
    public final String guardPath = "maro_alert/guard";
    /**
     * Single worker thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the HTTP status code, for example 200, or 0 when any Exception occurs (bad URL,
     * refused connection, timeout), so callers can treat 0 as no response; once the connection has
     * been assigned, finally disconnects it.
     */
    public static int postJson(MainActivity activity, String endpoint, String payload) {
        HttpURLConnection connection = null;
        try {
            URLConnection openConnection = new URL(endpoint).openConnection();
            HttpURLConnection connection2 = (HttpURLConnection) openConnection;
            // Connect and read are each capped at 3500 ms, so a server that never answers turns
            // into a 0 result instead of a blocked thread.
            connection2.setConnectTimeout(3500);
            connection2.setReadTimeout(3500);
            connection2.setRequestMethod("POST");
            connection2.setDoOutput(true);
            connection2.setRequestProperty("Content-Type", "application/json");
            connection = connection2;
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection2.getOutputStream());
            // Closes the writer even if write throws, attaching any close failure to the original
            // error as suppressed before rethrowing it.
            try {
                outputStreamWriter.write(payload);
            } catch (Throwable th) {
                try {
                    outputStreamWriter.close();
                } catch (Throwable closeError) {
                    AppUtils.addSuppressedSafely(th, closeError);
                }
                throw th;
            }
            outputStreamWriter.close();
            // getResponseCode waits for the status line; a read timeout here lands in the catch
            // and yields 0.
            return connection2.getResponseCode();
        } catch (Exception unused) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Requests POST_NOTIFICATIONS through PermissionRequester with request code 1001, which the
     * permission result carries back.
     */
    public final void requestNotificationPermission() {
        Integer skippedIndex;
        // Under the SDK 33+ guard the inner SDK < 33 test is false, so the value compared comes
        // from checkPermission for this process: 0 (granted) skips the request, and any other
        // value continues.
        if (Build.VERSION.SDK_INT >= 33 && (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.POST_NOTIFICATIONS") ? (NotificationSettings.areEnabled(new NotificationAccess(this).manager) ? 0 : -1) : checkPermission("android.permission.POST_NOTIFICATIONS", android.os.Process.myPid(), android.os.Process.myUid())) != 0) {
            String[] permissions = {"android.permission.POST_NOTIFICATIONS"};
            HashSet skipped = new HashSet();
            if (TextUtils.isEmpty(permissions[0])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            }
            // This test is also false under the outer guard, so skipped stays empty, size is 0 and
            // the full permissions array is requested.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                skippedIndex = 0;
                skipped.add(skippedIndex);
            }
            int size = skipped.size();
            String[] remaining = permissions;
            if (size > 0) {
                remaining = new String[permissions.length - size];
            }
            if (size > 0) {
                if (size == permissions.length) {
                    return;
                }
                int kept = 0;
                for (int index = 0; index < permissions.length; index++) {
                    if (!skipped.contains(Integer.valueOf(index))) {
                        remaining[kept] = permissions[index];
                        kept++;
                    }
                }
            }
            PermissionRequester.request(this, permissions, 1001);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setMethodCallHandler(guardPath, new GuardMethodHandler(this));
        // false lets content draw behind the status and navigation bars, and colour 0 below makes
        // both bars fully transparent.
        CoroutineUtils.setFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        if (Build.VERSION.SDK_INT >= 29) {
            WindowApi29.disableStatusBarContrast(getWindow());
            WindowApi29.disableNavigationBarContrast(getWindow());
        }
        if (Build.VERSION.SDK_INT >= 28) {
            CutoutHelper.applyCutoutMode(getWindow().getAttributes());
        }
        Window window = getWindow();
        // Forces the decor view to exist before the insets controller below is built from the
        // window.
        getWindow().getDecorView();
        AppUtils controller = Build.VERSION.SDK_INT >= 30 ? new InsetsControllerApi30(window) : Build.VERSION.SDK_INT >= 26 ? new InsetsControllerApi26(window) : new InsetsControllerApi20(window);
        controller.setReady(false);
        controller.onStateChanged(false);
        // From API 27 the activity methods handle showing over the lock screen and waking the
        // screen, so the return skips the window flags used on older versions.
        if (Build.VERSION.SDK_INT >= 27) {
            LockScreenApi27.showWhenLocked(this);
            LockScreenApi27.turnScreenOn(this);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
