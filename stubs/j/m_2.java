// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package j;
import android.view.MenuItem;
// a menu builder callback
public interface m_2 {
	void j(o_2 menu);
	boolean m(o_2 menu, MenuItem item);
}
