// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m1;

import android.view.View;

public final class ViewHelper {
	public static void postInvalidateOnAnimation(View view) {
		androidx.core.view.ViewCompat.postInvalidateOnAnimation(view);
	}
}
