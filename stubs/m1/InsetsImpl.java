// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m1;

import c1.Insets;

public class InsetsImpl {
	private final androidx.core.view.WindowInsetsCompat real;

	public InsetsImpl(androidx.core.view.WindowInsetsCompat real) {
		this.real = real;
	}

	public Insets getSystemWindowInsets() {
		return new Insets(real.getSystemWindowInsetLeft(), real.getSystemWindowInsetTop(), real.getSystemWindowInsetRight(), real.getSystemWindowInsetBottom());
	}

	public WindowInsetsCompat consumeSystemWindowInsets() {
		return new WindowInsetsCompat(real.consumeSystemWindowInsets());
	}
}
