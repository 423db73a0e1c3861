package app.barcode.internal;

/* Stand-in: the shaded CompactHashMap's iterator base (not public); only what MapIterator extends: walks the packed entries by index. */
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class IndexedIterator implements Iterator {
	private final HashTableMap map;
	private int next;
	private int current = -1;

	public IndexedIterator(HashTableMap map) {
		this.map = map;
	}

	public abstract Object valueAt(int index);

	@Override
	public boolean hasNext() {
		return next < map.count;
	}

	@Override
	public Object next() {
		if (!hasNext()) throw new NoSuchElementException();
		current = next++;
		return valueAt(current);
	}

	@Override
	public void remove() {
		if (current < 0) throw new IllegalStateException();
		map.removeKey(map.keyArray[current]);
		next = current;
		current = -1;
	}
}
