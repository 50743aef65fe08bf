/*
 * Small helpers: stack-trace trimming, the thread's current coroutine context, and the window's
 * fit to the system bars.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.Arrays;

public final class CoroutineUtils {
    /**
     * Returned by updateThreadContext when the resumption carries no thread element.
     */
    public static final Object noThreadElements = new Object();
    public static final ThreadLocal<CoroutineScopeContext> currentContext = new ThreadLocal<>();

    /**
     * Drops the stack frames up to and including the last one of the named class, so the trace
     * starts at that class's caller.
     */
    public static <T extends Throwable> T attachClassName(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }

    /**
     * Makes context the thread's current one and returns the one it replaces.
     */
    public static Object updateThreadContext(CoroutineScopeContext context, Object countOrElement) {
        if (countOrElement == null) {
            return noThreadElements;
        }
        CoroutineScopeContext old = currentContext.get();
        currentContext.set(context);
        return old;
    }

    public static void updateUndispatchedCompletion(SuspendedContinuation continuation, CoroutineScopeContext context) {
        currentContext.set(context);
    }

    public static void restoreThreadContext(CoroutineScopeContext context, Object oldValue) {
        if (oldValue != noThreadElements) {
            currentContext.set((CoroutineScopeContext) oldValue);
        }
    }

    /**
     * false lets the content draw behind the status and navigation bars.
     */
    public static void setFitsSystemWindows(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
            return;
        }
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(fits ? visibility & ~flags : visibility | flags);
    }
}
