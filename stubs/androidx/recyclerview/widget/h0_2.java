// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package androidx.recyclerview.widget;

import android.view.GestureDetector;

public class h0_2 extends GestureDetector.SimpleOnGestureListener {
}
