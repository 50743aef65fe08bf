/*
 * A small set kept in two arrays: each element's hash, and the element, in insertion order.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Membership checks scan linearly, comparing the stored hash first and calling equals only on a
 * hash match. Iteration follows insertion order.
 */
public final class CompactSet extends AbstractSet<Object> {
    public static final int[] EMPTY_HASHES = new int[0];
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * hashes[i] always belongs to array[i]. Only the first size slots of each array are in use.
     */
    public int[] hashes = EMPTY_HASHES;
    public Object[] array = EMPTY_ARRAY;
    public int size;

    public void allocate(int capacity) {
        hashes = new int[capacity];
        array = new Object[capacity];
    }

    @Override
    public boolean add(Object item) {
        // Objects.hashCode gives 0 for null, so null can be an element.
        int hash = Objects.hashCode(item);
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && Objects.equals(array[i], item)) {
                return false;
            }
        }
        // Capacity grows from 0 to 4, then doubles: 4 to 8, 8 to 16.
        if (size == array.length) {
            allocateMore(Math.max(4, size * 2));
        }
        hashes[size] = hash;
        array[size++] = item;
        return true;
    }

    private void allocateMore(int capacity) {
        hashes = Arrays.copyOf(hashes, capacity);
        array = Arrays.copyOf(array, capacity);
    }

    @Override
    public Iterator<Object> iterator() {
        // Iterates only the first size slots, skipping the spare capacity at the end.
        return Arrays.asList(array).subList(0, size).iterator();
    }

    @Override
    public int size() {
        return size;
    }
}
