// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package v4;

import android.view.View;
import android.view.ViewGroup;

public class NavigationPresenter {
	public int topInset;
	public boolean applyTopInset = true;
	public ViewGroup headerLayout;
	public View menuView;
}
