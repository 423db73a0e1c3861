// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package n3;
// a stored result value
public class c_2 {
}
