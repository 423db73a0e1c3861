// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package d;
// a toolbar's action-menu listener, G is the toolbar
public class a_2 implements k.q_2 {
	public Object G;
}
