/*
 * Wraps a String array as a fixed-size List backed by that array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ListHelpers {
    public static List<String> listOf(String[] items) {
        return Arrays.asList(items);
    }
}
