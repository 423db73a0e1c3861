/* Stand-in: the text recognizer's parcelled whole-text record (not public) read by ResultCollection; only the fields it reads. */
package model;

import java.util.List;

public final class ContourData {
	public String label;
	public List entries;
}
