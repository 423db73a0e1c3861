// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package u;
// a quirk entry holding a value
public class a_2 {
	public Object a;
}
