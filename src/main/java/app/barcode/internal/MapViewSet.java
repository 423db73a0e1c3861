/*
 * Provides the entry set (kind 0) or key set (any other kind) of a HashTableMap. Each lookup,
 * iteration and removal first asks the map for delegate(); when that returns a map, the call goes
 * to its entrySet or keySet, otherwise it works on the map's own key and value arrays. clear and
 * size behave the same for both kinds and go straight to the map.
 */
package app.barcode.internal;

import app.hashing.HashTableOps;
import app.objects.ObjectChecks;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapViewSet extends AbstractSet {
    // 0 is the entry view, anything else the key view
    public final int kind;
    public final HashTableMap map;

    public MapViewSet(HashTableMap map, int i) {
        kind = i;
        this.map = map;
    }

    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                map.clear();
                return;
            default:
                map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (kind) {
            case 0:
                HashTableMap backing = this.map;
                Map delegate = backing.delegate();
                // A non-null delegate takes over entirely, so the arrays below are not consulted.
                if (delegate != null) {
                    return delegate.entrySet().contains(obj);
                }
                // Non-entries are never contained; for an entry the key must be present and its
                // stored value must match through ObjectChecks.equal, so ("a", 1) is absent when
                // the map holds "a" mapped to 2.
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    int index = backing.indexOf(entry.getKey());
                    if (index != -1) {
                        Object[] valueArray = backing.valueArray;
                        valueArray.getClass();
                        if (ObjectChecks.equal(valueArray[index], entry.getValue())) {
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            default:
                return this.map.containsKey(obj);
        }
    }

    @Override
    public final Iterator iterator() {
        int i = kind;
        HashTableMap backing = this.map;
        switch (i) {
            case 0:
                Map entryDelegate = backing.delegate();
                if (entryDelegate != null) {
                    return entryDelegate.entrySet().iterator();
                }
                // The kinds differ here: an entry view iterates with MapIterator kind 1 and a key
                // view with kind 0.
                return new MapIterator(backing, 1);
            default:
                Map keyDelegate = backing.delegate();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().iterator();
                }
                return new MapIterator(backing, 0);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        int i = kind;
        boolean removed = true;
        HashTableMap backing = this.map;
        switch (i) {
            case 0:
                Map entryDelegate = backing.delegate();
                if (entryDelegate != null) {
                    return entryDelegate.entrySet().remove(obj);
                }
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // When needsAllocation reports true, nothing is searched and false is
                    // returned.
                    if (!backing.needsAllocation()) {
                        int mask = backing.mask();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        Object table = backing.table;
                        table.getClass();
                        int[] entryLinks = backing.entryLinks;
                        entryLinks.getClass();
                        Object[] keyArray = backing.keyArray;
                        keyArray.getClass();
                        Object[] valueArray = backing.valueArray;
                        valueArray.getClass();
                        int index = HashTableOps.removeEntry(key, value, mask, table, entryLinks, keyArray, valueArray);
                        // Any result other than -1 is treated as the removed slot index and
                        // passed, with the same mask, to moveLastEntry before count drops by one.
                        if (index != -1) {
                            backing.moveLastEntry(index, mask);
                            backing.count--;
                            // Bumps the modification counter kept above the low 5 bits
                            backing.metadata += 32;
                            return true;
                        }
                    }
                }
                return false;
            default:
                Map keyDelegate = backing.delegate();
                if (keyDelegate != null) {
                    return keyDelegate.keySet().remove(obj);
                }
                // Only the HashTableMap.NOT_FOUND sentinel from removeKey counts as a miss; every
                // other return value reports a removal.
                if (backing.removeKey(obj) == HashTableMap.NOT_FOUND) {
                    removed = false;
                }
                return removed;
        }
    }

    @Override
    public final int size() {
        int i = kind;
        HashTableMap backing = this.map;
        switch (i) {
            case 0:
                return backing.size();
            default:
                return backing.size();
        }
    }
}
