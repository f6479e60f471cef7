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
        return new Iterator() {
            int index = 0;

            @Override
            public boolean hasNext() {
                return index < owner.size();
            }

            @Override
            public Object next() {
                return owner.get(index++, 1);
            }

            @Override
            public void remove() {
                owner.removeAt(--index);
            }
        };
    }

    @Override
    public int size() {
        return owner.size();
    }
}
