// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package v4;

import android.content.Context;

// Material NavigationView's internal side: its menu presenter (field O in the merged build).
public class NavigationLayout extends ScrimInsetsLayout {
	public final NavigationPresenter O;

	public NavigationLayout(Context context, NavigationPresenter presenter) {
		super(context);
		this.O = presenter;
	}
}
