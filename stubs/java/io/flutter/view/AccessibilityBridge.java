/*
 * Plain stand-in for the Flutter engine's accessibility bridge, with only the fields and methods
 * that TouchExplorationListener uses. k sends an accessibility event, g one for a node; here they
 * do nothing.
 */
package io.flutter.view;

import unnamed.ChannelSink;
import unnamed.ForecastState;

public class AccessibilityBridge {
    public boolean t;
    public boolean s;
    public ForecastState o;
    public ChannelSink r_2;

    public void k(int eventType, boolean hovered) {
    }

    public void g(int nodeId, int eventType) {
    }
}
