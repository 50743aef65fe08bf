/*
 * Stand-in for the Kotlin collections call that the app names kotlin.collections.a.I: the
 * list's distinct elements, in their first order.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class a {
    public static <T> List<T> I(List<T> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
