/*
 * A coroutine's context: its elements by key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CoroutineScopeContext {
    public final Map<Object, Object> elements = new HashMap<>();

    public Object get(Object key) {
        return elements.get(key);
    }
}
