// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m1;

import android.view.View;

public interface OnApplyWindowInsetsListener {
	WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
