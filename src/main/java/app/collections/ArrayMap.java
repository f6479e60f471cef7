/*
 * Map backed by SimpleArrayMap's arrays, where hashes holds one slot per entry and array
 * interleaves keys and values, key at 2i and value at 2i+1. The entry set, key set and value
 * collection are created on first request through one shared MapCollections helper and cached
 * there, so repeated calls return the same objects, which act on this map itself.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class ArrayMap extends SimpleArrayMap implements Map {

    public MapCollections collectionView;

    public ArrayMap(SimpleArrayMap simpleArrayMap) {
        int otherSize = simpleArrayMap.size;
        allocArrays(otherSize);
        int currentSize = this.size;
        int i = 0;
        // A fresh map is empty, so the other map's hashes and interleaved pairs are copied
        // straight across, with otherSize << 1 slots for the pairs; e.g. 3 entries copy 3 hashes
        // and 6 array slots.
        if (currentSize == 0) {
            // Empty map: copy the backing arrays directly
            if (otherSize > 0) {
                System.arraycopy(simpleArrayMap.hashes, 0, this.hashes, 0, otherSize);
                System.arraycopy(simpleArrayMap.array, 0, this.array, 0, otherSize << 1);
                this.size = otherSize;
            }
        } else {
            // Otherwise each entry is added one by one through put.
            for (; i < otherSize; i++) {
                put(simpleArrayMap.keyAt(i), simpleArrayMap.valueAt(i));
            }
        }
    }

    @Override
    public final Set entrySet() {
        if (this.collectionView == null) {
            // The helper is built with mode 0, which makes it treat its container as an ArrayMap.
            this.collectionView = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collectionView;
        if (mapCollections.entrySetCache == null) {
            // MapSet is built with 0 here and with 1 for keySet.
            mapCollections.entrySetCache = new MapSet(mapCollections, 0);
        }
        return mapCollections.entrySetCache;
    }

    @Override
    public final Set keySet() {
        if (this.collectionView == null) {
            this.collectionView = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collectionView;
        if (mapCollections.keySetCache == null) {
            mapCollections.keySetCache = new MapSet(mapCollections, 1);
        }
        return mapCollections.keySetCache;
    }

    @Override
    public final void putAll(Map map) {
        int size = this.size;
        // allocArrays is called with the combined count of current and incoming entries before any
        // put runs.
        allocArrays(map.size() + size);
        Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
        for (Map.Entry entry : entrySet) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final Collection values() {
        if (this.collectionView == null) {
            this.collectionView = new MapCollections(0, this);
        }
        MapCollections mapCollections = this.collectionView;
        if (mapCollections.valuesCache == null) {
            mapCollections.valuesCache = new MapValues(mapCollections);
        }
        return mapCollections.valuesCache;
    }

    public ArrayMap() {
        super();
    }
}
