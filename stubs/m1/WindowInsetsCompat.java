// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package m1;

// Wraps androidx WindowInsetsCompat under the names the callers use.
public class WindowInsetsCompat {
	public final androidx.core.view.WindowInsetsCompat real;
	public final InsetsImpl impl;

	public WindowInsetsCompat(androidx.core.view.WindowInsetsCompat real) {
		this.real = real;
		this.impl = new InsetsImpl(real);
	}

	public int getLeftInset() {
		return real.getSystemWindowInsetLeft();
	}

	public int getTopInset() {
		return real.getSystemWindowInsetTop();
	}

	public int getRightInset() {
		return real.getSystemWindowInsetRight();
	}

	public int getBottomInset() {
		return real.getSystemWindowInsetBottom();
	}
}
