/* Stand-in: ML Kit text recognizer's internal read-only part list (not public); only EMPTY and the List view its callers use. */
package model;

import java.util.AbstractList;

public final class PartList extends AbstractList {
	public static final PartList EMPTY = new PartList(new Object[0]);

	private final Object[] parts;

	public PartList(Object[] parts) {
		this.parts = parts;
	}

	@Override
	public Object get(int index) {
		return parts[index];
	}

	@Override
	public int size() {
		return parts.length;
	}
}
