/*
 * Plain stand-in for the Flutter engine's accessibility bridge, with only the fields and methods
 * that TouchExplorationListener uses. setAccessibilityFeature tells the engine of a feature flag
 * and sendAccessibilityEvent sends an event for a node; here they do nothing.
 */
package io.flutter.view;

import unnamed.ChannelSink;
import unnamed.ForecastState;

public class AccessibilityBridge {
    public boolean isReleased;
    public boolean accessibleNavigation;
    public ForecastState hoveredObject;
    public ChannelSink onAccessibilityChangeListener;

    public void setAccessibilityFeature(int feature, boolean enabled) {
    }

    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
    }
}
