/*
 * Adapts either an ArrayMap or an ArraySet to the operations that the collection views call, with
 * mode 0 meaning the container is an ArrayMap and any other mode meaning an ArraySet. Views ask
 * for sizes, positions, element reads, writes and removals through these methods, which cast the
 * container and delegate to it. The helper also caches the entry, key and value views, so each is
 * made once. Map-only operations throw UnsupportedOperationException in set mode.
 */
package app.collections;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

public final class MapCollections {

    /**
     * View caches, filled lazily by ArrayMap.
     */
    public MapSet entrySetCache;

    public MapSet keySetCache;
    public final int mode;

    public final Object container;

    public MapValues valuesCache;

    public MapCollections(int mode, Object value) {
        this.mode = mode;
        this.container = value;
    }

    /**
     * Two sets count as equal when their sizes match and the first contains all of the second. A
     * NullPointerException or ClassCastException from containsAll counts as unequal instead of
     * propagating.
     */
    public static boolean setEquals(Set set, Object o) {
        boolean result = true;
        if (set == o) {
            return true;
        }
        if (!(o instanceof Set)) {
            return false;
        }
        Set set2 = (Set) o;
        try {
            if (set.size() != set2.size() || !set.containsAll(set2)) {
                return false;
            }
            return result;
        } catch (NullPointerException ignored) {
            return false;
        } catch (ClassCastException ignored) {
            return false;
        }
    }

    public final void clear() {
        switch (this.mode) {
            case 0: {
                ArrayMap arrayMap = (ArrayMap) this.container;
                arrayMap.clear();
                break;
            }
            default: {
                ArraySet arraySet = (ArraySet) this.container;
                arraySet.clear();
                break;
            }
        }
    }

    /**
     * For a map, index2 picks the key (0) or the value (1) of entry index in the interleaved
     * array; e.g. index 3 with index2 1 reads slot 7. For a set, index2 is ignored.
     */
    public final Object get(int index, int index2) {
        switch (this.mode) {
            case 0: {
                return ((ArrayMap) this.container).array[(index << 1) + index2];
            }
            default: {
                Object obj = ((ArraySet) this.container).array[index];
                return obj;
            }
        }
    }

    public final Map colMap() {
        switch (this.mode) {
            case 0: {
                return (ArrayMap) this.container;
            }
            default: {
                throw new UnsupportedOperationException("not a map");
            }
        }
    }

    public final int size() {
        switch (this.mode) {
            case 0: {
                return ((ArrayMap) this.container).size;
            }
            default: {
                return ((ArraySet) this.container).size;
            }
        }
    }

    public final int indexOfKey(Object key) {
        switch (this.mode) {
            case 0: {
                return ((ArrayMap) this.container).indexOfKey(key);
            }
            default: {
                return ((ArraySet) this.container).indexOf(key);
            }
        }
    }

    /**
     * A set has no separate values, so value lookup falls back to element lookup.
     */
    public final int indexOfValue(Object value) {
        switch (this.mode) {
            case 0: {
                return ((ArrayMap) this.container).indexOfValue(value);
            }
            default: {
                return ((ArraySet) this.container).indexOf(value);
            }
        }
    }

    public final void put(Object key, Object obj) {
        switch (this.mode) {
            case 0: {
                ArrayMap arrayMap = (ArrayMap) this.container;
                arrayMap.put(key, obj);
                break;
            }
            // For a set only the key is added; obj is ignored.
            default: {
                ArraySet arraySet = (ArraySet) this.container;
                arraySet.add(key);
                break;
            }
        }
    }

    public final void removeAt(int index) {
        switch (this.mode) {
            case 0: {
                ArrayMap arrayMap = (ArrayMap) this.container;
                arrayMap.removeAt(index);
                break;
            }
            default: {
                ArraySet arraySet = (ArraySet) this.container;
                arraySet.removeAt(index);
                break;
            }
        }
    }

    /**
     * Replaces the value of entry index in place at slot 2*index+1 and returns the old value.
     */
    public final Object setValueAt(int index, Object value) {
        switch (this.mode) {
            case 0: {
                int i = (index << 1) + 1;
                Object[] entries = ((ArrayMap) this.container).array;
                Object obj = entries[i];
                entries[i] = value;
                return obj;
            }
            default: {
                throw new UnsupportedOperationException("not a map");
            }
        }
    }

    /**
     * Follows the Collection.toArray(T[]) contract: a too-small array is replaced by a new one of
     * the same component type and exact size, and a larger one gets null just after the last
     * element; e.g. 2 elements into length 5 leaves slot 2 null. offset is passed to get, choosing
     * keys or values for a map.
     */
    public final Object[] toArray(Object[] array, int offset) {
        int size = size();
        if (array.length < size) {
            array = (Object[]) Array.newInstance(array.getClass().getComponentType(), size);
        }
        for (int i = 0; i < size; i++) {
            array[i] = get(i, offset);
        }
        if (array.length > size) {
            array[size] = null;
        }
        return array;
    }
}
