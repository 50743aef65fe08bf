/*
 * Base of MainActivity: holds the method channels by name, as the Flutter engine's messenger
 * would, so that whatever plays the Dart side finds the handler registered for a channel.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends ActivityHost {
    public final Map<String, MethodCallHandler> channels = new HashMap<>();

    public final void setMethodCallHandler(String channel, MethodCallHandler handler) {
        channels.put(channel, handler);
    }
}
