/*
 * Handles touch-exploration changes for an AccessibilityBridge. Unless the bridge's t flag is set,
 * turning exploration off clears its s and o fields, calling k and g first. Then, if a ChannelSink
 * is attached, it updates whether the sink's SoftwareRenderView skips drawing.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManager accessibilityManager;
    public final AccessibilityBridge flutterView;

    public TouchExplorationListener(AccessibilityBridge view, AccessibilityManager accessibilityManager2) {
        this.accessibilityManager = accessibilityManager2;
        this.flutterView = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        if (this.flutterView.t) {
            return;
        }
        if (!enabled) {
            if (this.flutterView.s) {
                this.flutterView.s = false;
                this.flutterView.k(1, false);
            }
            ForecastState forecastState = this.flutterView.o;
            if (forecastState != null) {
                this.flutterView.g(forecastState.id, 256);
                this.flutterView.o = null;
            }
        }
        ChannelSink channelSink = this.flutterView.r_2;
        if (channelSink != null) {
            // The manager's overall enabled state is read fresh here, separately from the
            // exploration flag passed in, and either one being on keeps the view drawing.
            boolean accessibilityEnabled = this.accessibilityManager.isEnabled();
            SoftwareRenderView softwareRenderView = (SoftwareRenderView) channelSink.view;
            if (!softwareRenderView.engine.renderer.jni.getIsSoftwareRenderingEnabled()) {
                // Skip drawing only while neither accessibility nor touch exploration is active
                softwareRenderView.setWillNotDraw(!(accessibilityEnabled || enabled));
                return;
            }
            // With software rendering enabled the view always draws, whatever the accessibility
            // state.
            softwareRenderView.setWillNotDraw(false);
        }
    }
}
