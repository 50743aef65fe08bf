/*
 * Handles touch-exploration changes for an AccessibilityBridge. Unless the bridge is released,
 * turning exploration off clears its accessible-navigation flag and its hovered node, telling the
 * bridge of each first. Then, if an accessibility-change listener is attached, it updates whether
 * the listener's SoftwareRenderView skips drawing.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityManager accessibilityManager;
    public final AccessibilityBridge accessibilityBridge;

    public TouchExplorationListener(AccessibilityBridge accessibilityBridge, AccessibilityManager accessibilityManager) {
        this.accessibilityManager = accessibilityManager;
        this.accessibilityBridge = accessibilityBridge;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        if (this.accessibilityBridge.isReleased) {
            return;
        }
        if (!enabled) {
            if (this.accessibilityBridge.accessibleNavigation) {
                this.accessibilityBridge.accessibleNavigation = false;
                this.accessibilityBridge.setAccessibilityFeature(1, false);
            }
            ForecastState forecastState = this.accessibilityBridge.hoveredObject;
            if (forecastState != null) {
                this.accessibilityBridge.sendAccessibilityEvent(forecastState.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                this.accessibilityBridge.hoveredObject = null;
            }
        }
        ChannelSink channelSink = this.accessibilityBridge.onAccessibilityChangeListener;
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
