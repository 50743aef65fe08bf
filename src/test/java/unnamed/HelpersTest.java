/*
 * Robolectric tests that call the app's helper classes directly and check only their observable
 * effects: the parcel positions they leave, tasks run or handed to a dispatcher, values returned,
 * exceptions thrown or suppressed, log entries and files removed. Most tests build all their
 * inputs locally. The shared state they touch is ShadowLog, the global ExceptionHandlerRegistry
 * and the current thread's uncaught-exception handler; the exception test restores the last two in
 * a finally block. CountingDispatcher is used by both the queue test and the resumption test to
 * see whether work was handed off.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import com.sun.net.httpserver.HttpServer;

import io.flutter.view.AccessibilityBridge;

import net.dalretia.maroalert.maro_alert.MainActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The library helpers of the first commit's files, called directly. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void keyedBlocksAreFoundAgainInKeyOrder() {
        Parcel parcel = Parcel.obtain();
        ParcelKeyedBlocks writer = new ParcelKeyedBlocks(parcel);
        // Each block is opened with its key and followed by one int payload of key * 100, so key 9
        // carries 900 and key 10 carries 1000.
        for (int key : new int[] {1, 9, 10}) {
            writer.beginBlock(key);
            parcel.writeInt(key * 100);
        }
        // Writing leaves the position at the end of the data; rewinding is needed or the reader
        // would start past every block.
        parcel.setDataPosition(0);
        ParcelKeyedBlocks reader = new ParcelKeyedBlocks(parcel);
        assertTrue(reader.skipToKey(9));
        assertEquals(900, parcel.readInt());
        assertTrue(reader.skipToKey(10));
        assertEquals(1000, parcel.readInt());
        // After reaching key 10 the reader is expected to search only forward, so the earlier key
        // 5 is reported as not found.
        assertFalse("a key before the current block is not found", reader.skipToKey(5));
        parcel.recycle();
    }

    /**
     * Records tasks instead of running them, so a test can check whether work was handed off and
     * run it later by hand; isDispatchNeeded answers the fixed value given to the constructor.
     */
    static final class CountingDispatcher implements Dispatcher {
        final boolean needed;
        final List<Runnable> dispatched = new ArrayList<>();

        CountingDispatcher(boolean needed) {
            this.needed = needed;
        }

        public boolean isDispatchNeeded() {
            return needed;
        }

        public void dispatch(Object context, Runnable task) {
            dispatched.add(task);
        }
    }

    @Test
    public void queueDrainReportsFailuresAndHandsBackAfterSixteenTasks() {
        int[] ran = {0};
        TaskQueue queue = new TaskQueue();
        queue.dispatcher = new CountingDispatcher(true);
        // Nineteen counting tasks are queued so that one drain run cannot finish them all.
        for (int i = 0; i < 19; i++) {
            queue.addLast(() -> ran[0]++);
        }
        QueueDrainTask drain = new QueueDrainTask(queue, () -> {
            throw new IllegalStateException("task broke");
        });
        // The first run is expected to stop with 4 of the 19 tasks left, log the exception thrown
        // by the second constructor argument under LogTags.DEFAULT instead of propagating it, and
        // hand itself to the dispatcher exactly once.
        drain.run();
        assertEquals(15, ran[0]);
        assertTrue(ShadowLog.getLogsForTag(LogTags.DEFAULT).stream()
                .anyMatch(log -> log.throwable.getMessage().equals("task broke")));
        CountingDispatcher dispatcher = (CountingDispatcher) queue.dispatcher;
        assertEquals(List.of(drain), dispatcher.dispatched);
        // Running the recorded drain again finishes the remaining 4 tasks: 15 + 4 = 19.
        drain.run();
        assertEquals(19, ran[0]);

        for (int i = 0; i < 20; i++) {
            queue.addLast(() -> ran[0]++);
        }
        // With a dispatcher that reports no dispatch is needed, one run is expected to drain all
        // 20 new tasks (19 + 20 = 39) and dispatch nothing.
        queue.dispatcher = new CountingDispatcher(false);
        new QueueDrainTask(queue, () -> { }).run();
        assertEquals("with no dispatch needed the worker keeps going", 39, ran[0]);
        assertTrue(((CountingDispatcher) queue.dispatcher).dispatched.isEmpty());
    }

    @Test
    public void windowExtensionsCheckPacksVersionsAndThrowsForAMissingClass() {
        Object packed = new WindowExtensionsCheck(1, new VersionTriple(1, 2, 3)).computeValue();
        // Expected packing for 1.2.3 is major shifted left 64 bits plus minor shifted left 32 plus
        // patch: 2^64 + 2·2^32 + 3 = 18446744082299486211.
        assertEquals(BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf(2L << 32)).add(BigInteger.valueOf(3)), packed);
        BigInteger newer = (BigInteger) new WindowExtensionsCheck(1, new VersionTriple(1, 3, 0)).computeValue();
        // 1.3.0 must compare greater than 1.2.3, which holds because the minor field's 2^32 weight
        // outweighs any patch value below 2^32.
        assertTrue(newer.compareTo((BigInteger) packed) > 0);
        assertThrows(ClassNotFoundException.class,
                () -> new WindowExtensionsCheck(0, new ClassLoaderHolder(getClass().getClassLoader())).computeValue());
    }

    @Test
    public void touchExplorationTurnsDrawingOnAndOff() {
        Context context = RuntimeEnvironment.getApplication();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        SoftwareRenderView view = new SoftwareRenderView(context);
        AccessibilityBridge bridge = new AccessibilityBridge();
        bridge.onAccessibilityChangeListener = new ChannelSink(view);
        bridge.accessibleNavigation = true;
        bridge.hoveredObject = new ForecastState(7);
        TouchExplorationListener listener = new TouchExplorationListener(bridge, manager);
        // Accessibility starts off, because the assertions below show drawing stops only when both
        // accessibility and touch exploration are off.
        shadowOf(manager).setEnabled(false);

        bridge.isReleased = true;
        // While the bridge is released, the listener is expected to leave it alone: navigation
        // stays on and the view keeps drawing.
        listener.onTouchExplorationStateChanged(false);
        assertTrue("a released bridge is left alone", bridge.accessibleNavigation);
        assertFalse(view.willNotDraw());

        bridge.isReleased = false;
        // For a live bridge, turning exploration off clears accessible navigation and the hovered
        // node and sets the view not to draw; turning it back on restores drawing.
        listener.onTouchExplorationStateChanged(false);
        assertFalse(bridge.accessibleNavigation);
        assertNull(bridge.hoveredObject);
        assertTrue(view.willNotDraw());
        listener.onTouchExplorationStateChanged(true);
        assertFalse(view.willNotDraw());

        shadowOf(manager).setEnabled(true);
        listener.onTouchExplorationStateChanged(false);
        assertFalse("accessibility on keeps drawing", view.willNotDraw());
        shadowOf(manager).setEnabled(false);
        // Software rendering is switched on through the view's engine chain to check that it keeps
        // the view drawing even with both accessibility and exploration off.
        view.engine.renderer.jni.softwareRendering = true;
        listener.onTouchExplorationStateChanged(false);
        assertFalse("software rendering always draws", view.willNotDraw());
    }

    @Test
    public void rangeChecksTruncationAndTypeHelpers() {
        // A range ending exactly at size (0 to 3 of 3) is accepted; a negative start or an end
        // past size is an index error, and a start after the end is an argument error.
        AppUtils.checkRangeIndexes(0, 3, 3);
        assertThrows(IndexOutOfBoundsException.class, () -> AppUtils.checkRangeIndexes(-1, 2, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> AppUtils.checkRangeIndexes(0, 4, 3));
        assertThrows(IllegalArgumentException.class, () -> AppUtils.checkRangeIndexes(2, 1, 3));

        // A 200-character string is cut to 127 characters; shorter strings come back equal.
        assertEquals(127, AppUtils.truncateTo127("x".repeat(200)).length());
        assertEquals("kort", AppUtils.truncateTo127("kort"));

        // The primitive int class maps to its boxed Integer class, while reference classes map to
        // themselves.
        assertEquals(Integer.class, AppUtils.toObjectType(new JavaClassHolder(int.class)));
        assertEquals(String.class, AppUtils.toObjectType(new JavaClassHolder(String.class)));

        OneArg one = new OneArg() { };
        IndexedArg five = () -> 5;
        assertTrue(AppUtils.isFunctionOfArity(1, one));
        assertFalse(AppUtils.isFunctionOfArity(2, one));
        // A lambda implementing IndexedArg that returns 5 is expected to pass the arity check for
        // 5.
        assertTrue(AppUtils.isFunctionOfArity(5, five));
        AppUtils.checkFunctionCast(1, one);
        // A non-function value fails the cast check for arity 2 with the exact message naming
        // Function2.
        ClassCastException cast = assertThrows(ClassCastException.class, () -> AppUtils.checkFunctionCast(2, "text"));
        assertEquals("java.lang.String cannot be cast to kotlin.jvm.functions.Function2", cast.getMessage());
    }

    @Test
    public void failuresAreRethrownAndSuppressedAsStated() {
        IOException io = new IOException("gone");
        // A CompletedExceptionally result rethrows its stored cause as the same instance; any
        // other value returns normally.
        assertSame(io, assertThrows(IOException.class, () -> AppUtils.throwOnFailure(new CompletedExceptionally(io))));
        AppUtils.throwOnFailure("fine");

        // Suppressing an exception into itself is expected to be ignored rather than raise the
        // IllegalArgumentException that Throwable.addSuppressed gives for self-suppression.
        AppUtils.addSuppressedSafely(io, io);
        assertEquals(0, io.getSuppressed().length);
        IllegalStateException other = new IllegalStateException();
        AppUtils.addSuppressedSafely(io, other);
        assertArrayEquals(new Throwable[] {other}, io.getSuppressed());

        IllegalStateException cause = new IllegalStateException("inside");
        // An unchecked cause inside InvocationTargetException is rethrown itself, a checked one
        // comes wrapped in a RuntimeException, and a NoSuchMethodException returns normally.
        assertSame(cause, assertThrows(IllegalStateException.class,
                () -> AppUtils.handleReflectionError("m", new InvocationTargetException(cause))));
        assertSame(io, assertThrows(RuntimeException.class,
                () -> AppUtils.handleReflectionError("m", new InvocationTargetException(io))).getCause());
        AppUtils.handleReflectionError("m", new NoSuchMethodException());

        List<Throwable> handled = new ArrayList<>();
        ExceptionHandler handler = handled::add;
        ExceptionHandlerRegistry.handlers.add(handler);
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // The thread's uncaught-exception handler is replaced so that a second delivery path lands
        // in the same list.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> handled.add(e));
        try {
            RuntimeException boom = new RuntimeException("boom");
            AppUtils.handleCoroutineException(new CoroutineScopeContext(), boom);
            // The exception is expected twice, once through the registered handler and once
            // through the thread's handler, with a StackTraceRecovery added as its first
            // suppressed exception.
            assertEquals(List.of(boom, boom), handled);
            assertTrue(boom.getSuppressed()[0] instanceof StackTraceRecovery);
        } finally {
            // Both the global registration and the thread handler are undone here so later tests
            // see neither.
            ExceptionHandlerRegistry.handlers.remove(handler);
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void resumptionIsDispatchedWhenNeededAndDirectOtherwise() {
        List<Object> results = new ArrayList<>();
        CoroutineScopeContext context = new CoroutineScopeContext();
        SuspendedContinuation delegate = new SuspendedContinuation(context, results::add);

        CountingDispatcher needed = new CountingDispatcher(true);
        AppUtils.resumeCancellableWith(new DispatchedResumption(needed, delegate), "later");
        assertTrue(results.isEmpty());
        // With a dispatcher that needs dispatch, nothing reaches the delegate until the recorded
        // task is run.
        needed.dispatched.get(0).run();
        assertEquals(List.of("later"), results);

        AppUtils.resumeCancellableWith(new DispatchedResumption(new CountingDispatcher(false), delegate), "now");
        assertEquals(List.of("later", "now"), results);

        CancellationException cancelled = new CancellationException("job over");
        // Putting an inactive job into the context makes a later resumption expected to deliver
        // that job's cancellation, wrapped in CompletedExceptionally, instead of the value
        // "dropped".
        context.elements.put(ContextKeys.JOB, new JobHandle() {
            public boolean isActive() {
                return false;
            }

            public CancellationException getCancellationException() {
                return cancelled;
            }
        });
        AppUtils.resumeCancellableWith(new DispatchedResumption(new CountingDispatcher(false), delegate), "dropped");
        assertSame(cancelled, ((CompletedExceptionally) results.get(2)).cause);
    }

    @Test
    public void filesHttpAndIntentHelpers() throws Exception {
        File dir = Files.createTempDirectory("helpers").toFile();
        File nested = new File(dir, "a/b");
        assertTrue(nested.mkdirs());
        Files.writeString(new File(nested, "c.txt").toPath(), "c");
        Files.writeString(new File(dir, "d.txt").toPath(), "d");
        // A tree with a nested directory and files at two levels is deleted, and the call reports
        // true.
        assertTrue(AppUtils.deleteFilesRecursively(dir));
        assertFalse(new File(nested, "c.txt").exists());
        assertFalse(new File(dir, "d.txt").exists());

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = "hallo".getBytes();
            // The path /ok answers 200 and every other path answers 500, so httpGetText is
            // expected to return the body only for a 200 and null for the error.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            assertEquals("hallo", AppUtils.httpGetText(base + "/ok", 2000));
            assertNull(AppUtils.httpGetText(base + "/broken", 2000));
        } finally {
            http.stop(0);
        }

        // The log is cleared so that only warnings from the calls below are counted.
        ShadowLog.clear();
        AppUtils.warnOnIntentEngineFlags(new Intent().putExtra("color", "red"));
        assertTrue(ShadowLog.getLogsForTag("FlutterEngineFlagsProvider").isEmpty());
        // An intent with only an unrelated extra gives no warning; an intent with two engine flag
        // extras gives exactly one warning at WARN level, not one per flag.
        AppUtils.warnOnIntentEngineFlags(new Intent().putExtra("trace-startup", true).putExtra("vm-service-port", "80"));
        List<ShadowLog.LogItem> warnings = ShadowLog.getLogsForTag("FlutterEngineFlagsProvider");
        assertEquals(1, warnings.size());
        assertEquals(Log.WARN, warnings.get(0).type);

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("route", "/alarm");
        // The activity is created with a launch intent carrying a route extra, yet the safe getter
        // is expected to return null for it, as the assertion message states.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).create().get();
        assertNull("an exported activity started by an unknown caller hides its extras",
                AppUtils.getIntentExtraSafe(activity, "route"));
    }
}
