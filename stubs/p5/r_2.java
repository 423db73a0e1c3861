// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package p5;
// a provided value
public class r_2 {
}
