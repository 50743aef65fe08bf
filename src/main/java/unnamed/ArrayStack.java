package unnamed;

import java.util.HashMap;

/**
 * A cache by name, shared by a reader and its slices.
 */
public final class ArrayStack extends HashMap<String, Object> {
}
