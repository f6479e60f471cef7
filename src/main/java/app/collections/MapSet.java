/*
 * A live view whose iterator asks the owner for each item by position, column 0 for the key and 1
 * for the value, so changes made to the owner show up during iteration.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;

/**
 * The entry set (mode 0) or key set (mode 1) view over a MapCollections; its iterator in mode 2
 * runs over the values, for MapValues.
 */
public final class MapSet extends AbstractSet {

    public final MapCollections owner;
    public final int mode;

    public MapSet(MapCollections owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < owner.size();
            }

            @Override
            public Object next() {
                int i = index++;
                // Mode 0 builds a new SimpleEntry, so setValue on it does not reach the owner;
                // mode 1 reads column 0 and any other mode reads column 1.
                return mode == 0 ? new AbstractMap.SimpleEntry(owner.get(i, 0), owner.get(i, 1)) : owner.get(i, mode == 1 ? 0 : 1);
            }
        };
    }

    @Override
    public int size() {
        return owner.size();
    }
}
