// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package d;
import android.content.Context;
import android.view.MenuItem;
// Toolbar with its menu host (p0) and its menu-item listener (r0)
public class ToolbarHost extends android.widget.FrameLayout {
	public MenuHost p0;
	public app.ui.h4_2 r0;
	public ToolbarHost(Context context) {
		super(context);
	}
	public interface MenuHost {
		boolean a(MenuItem item);
	}
}
