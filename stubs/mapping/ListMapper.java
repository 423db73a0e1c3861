/* Stand-in: ML Kit text recognizer's internal list-mapping helper (not public); maps each element of a list through a Transformer, in order. */
package mapping;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import vision.Transformer;

public final class ListMapper {
	public static List mapList(List list, Transformer transformer) {
		return map(list, transformer);
	}

	public static AbstractList map(List list, Transformer transformer) {
		ArrayList out = new ArrayList(list.size());
		for (Object o : list) {
			out.add(transformer.transform(o));
		}
		return out;
	}
}
