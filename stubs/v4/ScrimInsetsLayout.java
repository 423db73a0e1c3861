// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package v4;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

// A frame that paints insetForeground over the system-window insets it keeps.
public class ScrimInsetsLayout extends FrameLayout {
	public Rect insets;
	public Drawable insetForeground;

	public ScrimInsetsLayout(Context context) {
		super(context);
	}
}
