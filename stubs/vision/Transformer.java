/* Stand-in: ML Kit text recognizer's internal one-value mapping function (not public); the text result mappers implement it, ListMapper applies it. */
package vision;

public interface Transformer {
	Object transform(Object input);
}
