// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package k;
import android.content.Context;
// ActionMenuView with its two package-private listeners
public class ActionMenuHost extends android.widget.LinearLayout {
	public j.m_2 e0;
	public q_2 j0;
	public ActionMenuHost(Context context) {
		super(context);
	}
}
