/*
 * Delegates iteration to a MapSet in mode 2, which reads the value column, and takes its size from
 * the owner, so it stays live.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * The values view over a MapCollections.
 */
public final class MapValues extends AbstractCollection {

    public final MapCollections owner;

    public MapValues(MapCollections owner) {
        this.owner = owner;
    }

    @Override
    public Iterator iterator() {
        return new MapSet(owner, 2).iterator();
    }

    @Override
    public int size() {
        return owner.size();
    }
}
