// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package j;
// a menu builder
public class o_2 {
}
