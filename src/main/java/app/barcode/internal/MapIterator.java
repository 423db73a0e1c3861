/*
 * Returns a HashTableMap's key, a new IndexedEntry, or its value at a slot index, chosen by kind.
 */
package app.barcode.internal;

public final class MapIterator extends IndexedIterator {
    // 0 iterates keys, 1 entries, anything else values
    public final int kind;
    public final HashTableMap map;

    public MapIterator(HashTableMap map, int i) {
        super(map);
        kind = i;
        this.map = map;
    }

    @Override
    public final Object valueAt(int index) {
        switch (kind) {
            case 0:
                Object[] keyArray = map.keyArray;
                // getClass fails fast with NullPointerException when the key or value array is
                // null, before any indexing.
                keyArray.getClass();
                return keyArray[index];
            case 1:
                return new IndexedEntry(map, index);
            default:
                Object[] valueArray = map.valueArray;
                valueArray.getClass();
                return valueArray[index];
        }
    }
}
