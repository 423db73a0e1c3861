package app.barcode.internal;

/* Stand-in: Guava's CompactHashMap as shaded inside ML Kit (not public); only what MapIterator and MapViewSet use. Keys and values sit in parallel arrays, found by a linear search. */
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import app.objects.ObjectChecks;

public class HashTableMap extends AbstractMap {
	public static final Object NOT_FOUND = new Object();
	public Object table;
	public int[] entryLinks;
	public Object[] keyArray;
	public Object[] valueArray;
	public int count;
	public int metadata;

	public Map delegate() {
		return null;
	}

	public boolean needsAllocation() {
		return table == null;
	}

	public int mask() {
		return keyArray == null ? 0 : keyArray.length - 1;
	}

	public int indexOf(Object key) {
		for (int i = 0; i < count; i++) if (ObjectChecks.equal(keyArray[i], key)) return i;
		return -1;
	}

	/** Moves the last entry into the freed slot, so entries stay packed at the front. */
	public void moveLastEntry(int index, int mask) {
		int last = count - 1;
		keyArray[index] = keyArray[last];
		valueArray[index] = valueArray[last];
		keyArray[last] = null;
		valueArray[last] = null;
	}

	public Object removeKey(Object key) {
		int index = indexOf(key);
		if (index == -1) return NOT_FOUND;
		Object value = valueArray[index];
		moveLastEntry(index, mask());
		count--;
		metadata += 32;
		return value;
	}

	@Override
	public Object put(Object key, Object value) {
		int index = indexOf(key);
		if (index != -1) {
			Object old = valueArray[index];
			valueArray[index] = value;
			return old;
		}
		if (table == null) {
			table = new Object();
			keyArray = new Object[4];
			valueArray = new Object[4];
		} else if (count == keyArray.length) {
			keyArray = Arrays.copyOf(keyArray, count * 2);
			valueArray = Arrays.copyOf(valueArray, count * 2);
		}
		keyArray[count] = key;
		valueArray[count] = value;
		count++;
		metadata += 32;
		return null;
	}

	@Override
	public boolean containsKey(Object key) {
		return indexOf(key) != -1;
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public void clear() {
		if (keyArray != null) {
			Arrays.fill(keyArray, 0, count, null);
			Arrays.fill(valueArray, 0, count, null);
		}
		count = 0;
		metadata += 32;
	}

	@Override
	public Set entrySet() {
		return new MapViewSet(this, 0);
	}
}
