package app.hashing;

/* Stand-in: the shaded CompactHashMap's table helper (not public); only removeEntry, which app.barcode.internal.MapViewSet calls: the index of the matching entry, or -1. */
import app.objects.ObjectChecks;

public final class HashTableOps {
	public static int removeEntry(Object key, Object value, int mask, Object table, int[] entryLinks, Object[] keys, Object[] values) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null && ObjectChecks.equal(keys[i], key) && ObjectChecks.equal(values[i], value)) return i;
		}
		return -1;
	}
}
