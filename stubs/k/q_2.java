// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package k;
// a menu item click listener of an action menu view
public interface q_2 {
}
