// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m1;

import android.view.View;

public final class ViewCompat {
	public static WindowInsetsCompat dispatchApplyWindowInsets(View view, WindowInsetsCompat insets) {
		return new WindowInsetsCompat(androidx.core.view.ViewCompat.dispatchApplyWindowInsets(view, insets.real));
	}
}
