// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package app.ui;
// a toolbar's menu-item listener
public interface h4_2 {
}
