package app.barcode.internal;

/* Stand-in: the shaded CompactHashMap's entry view (not public); only what MapIterator creates: the entry at one index. */
import java.util.AbstractMap;

public final class IndexedEntry extends AbstractMap.SimpleEntry {
	public IndexedEntry(HashTableMap map, int index) {
		super(map.keyArray[index], map.valueArray[index]);
	}
}
