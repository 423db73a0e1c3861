// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x;
// the target class of an options bundle
public class u_2 {
}
