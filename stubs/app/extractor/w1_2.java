// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package app.extractor;
// a menu-item listener holding its window callback owner in H
public class w1_2 implements app.ui.h4_2 {
	public Object H;
}
