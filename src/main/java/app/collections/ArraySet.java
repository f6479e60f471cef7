/*
 * Keeps distinct values, null included, in the first size slots of array, compared with
 * Objects.equals, so adding and finding a value both take linear time.
 */
package app.collections;

import java.util.Arrays;
import java.util.Objects;

/**
 * A small set kept in one array, in insertion order.
 */
public final class ArraySet {

    public Object[] array = new Object[0];
    public int size;

    public int indexOf(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public boolean add(Object value) {
        if (indexOf(value) >= 0) {
            return false;
        }
        if (size == array.length) {
            // Capacity starts at 4 and then doubles: 0, 4, 8, 16.
            array = Arrays.copyOf(array, Math.max(4, size * 2));
        }
        array[size++] = value;
        return true;
    }

    public Object removeAt(int index) {
        Object old = array[index];
        System.arraycopy(array, index + 1, array, index, size - index - 1);
        // The freed last slot is nulled so the array holds no stale reference.
        array[--size] = null;
        return old;
    }

    public void clear() {
        // The array keeps its capacity for reuse.
        Arrays.fill(array, null);
        size = 0;
    }
}
