// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package c4;
// a task
public abstract class p_2 {
}
