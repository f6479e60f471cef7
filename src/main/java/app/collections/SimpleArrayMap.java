/*
 * A linear-scan map: lookups compare the stored hash before calling equals, entries keep insertion
 * order, and a removal shifts later entries down. hashes and array must change together, since
 * entry i lives at hashes[i] and at array[2i] and array[2i+1].
 */
package app.collections;

import java.util.Arrays;
import java.util.Objects;

/**
 * A small map kept in two arrays: hashes holds each key's hash, array holds keys and values
 * interleaved (entry i has its key at 2i and its value at 2i+1).
 */
public class SimpleArrayMap {

    public int[] hashes = new int[0];
    public Object[] array = new Object[0];
    public int size;

    /**
     * Only ever grows; for example, a capacity of 8 gives hashes 8 slots and array 16.
     */
    public final void allocArrays(int capacity) {
        if (hashes.length < capacity) {
            hashes = Arrays.copyOf(hashes, capacity);
            array = Arrays.copyOf(array, capacity << 1);
        }
    }

    public final int indexOfKey(Object key) {
        // Objects.hashCode gives 0 for null, so a null key is stored and found like any other.
        int hash = Objects.hashCode(key);
        for (int i = 0; i < size; i++) {
            if (hashes[i] == hash && Objects.equals(array[i << 1], key)) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(array[(i << 1) + 1], value)) {
                return i;
            }
        }
        return -1;
    }

    public final Object keyAt(int index) {
        return array[index << 1];
    }

    public final Object valueAt(int index) {
        return array[(index << 1) + 1];
    }

    public Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = array[(index << 1) + 1];
            array[(index << 1) + 1] = value;
            return old;
        }
        // Growth happens whenever twice the size exceeds the capacity, not only when the arrays
        // are full: with 4 slots, adding a fourth entry (size 3) grows them to 6.
        allocArrays(Math.max(4, size * 2));
        hashes[size] = Objects.hashCode(key);
        array[size << 1] = key;
        array[(size << 1) + 1] = value;
        size++;
        return null;
    }

    public Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? array[(index << 1) + 1] : null;
    }

    public final Object removeAt(int index) {
        Object old = array[(index << 1) + 1];
        // Both arrays shift left by one entry, which is two slots per entry in array; the two
        // freed slots at the old end are then nulled so they hold no references.
        System.arraycopy(hashes, index + 1, hashes, index, size - index - 1);
        System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index - 1) << 1);
        size--;
        array[size << 1] = null;
        array[(size << 1) + 1] = null;
        return old;
    }

    public Object remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Only the object array is wiped; hashes keeps old values, but nothing reads them past size.
     */
    public void clear() {
        Arrays.fill(array, null);
        size = 0;
    }

    @Override
    public boolean equals(Object other) {
        // An object of another type or size is equal only if it is this same map; maps of equal
        // size are compared by key lookup, so entry order does not matter.
        if (!(other instanceof SimpleArrayMap) || ((SimpleArrayMap) other).size != size) {
            return other == this;
        }
        for (int i = 0; i < size; i++) {
            int index = ((SimpleArrayMap) other).indexOfKey(keyAt(i));
            if (index < 0 || !Objects.equals(valueAt(i), ((SimpleArrayMap) other).valueAt(index))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            // Summing each entry's key hash XOR value hash makes the result independent of entry
            // order, as equals is.
            result += hashes[i] ^ Objects.hashCode(valueAt(i));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            text.append(i > 0 ? ", " : "").append(keyAt(i)).append('=').append(valueAt(i));
        }
        return text.append('}').toString();
    }
}
