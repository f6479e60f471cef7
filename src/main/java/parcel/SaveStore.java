/*
 * Abstract base for a section of saved state. Subclasses supply the field reading and writing, and
 * the three lookup caches are fixed at construction for them to use.
 */
package parcel;

import app.collections.ArrayMap;

/**
 * A section of saved state, read and written field by field; the maps cache the classes and
 * members it looks up.
 */
public abstract class SaveStore {
    public final ArrayMap classMap;
    public final ArrayMap keyMap;
    public final ArrayMap valueMap;

    public SaveStore(ArrayMap classMap, ArrayMap keyMap, ArrayMap valueMap) {
        this.classMap = classMap;
        this.keyMap = keyMap;
        this.valueMap = valueMap;
    }

    /**
     * Nested sections are made through createChild, which keeps the section tree in the subclass's
     * own format.
     */
    public abstract SaveStore createChild();

    public abstract boolean seekField(int fieldId);

    public abstract void startField(int fieldId);
}
