package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatusMapBuilder {
    /**
     * One map, key to value, in the entries' order.
     */
    public static Map<String, Object> build(StatusEntry[] entries) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (StatusEntry entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
