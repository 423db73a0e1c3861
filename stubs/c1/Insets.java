// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package c1;

public final class Insets {
	public static final Insets NONE = new Insets(0, 0, 0, 0);
	public final int left, top, right, bottom;

	public Insets(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Insets)) return false;
		Insets i = (Insets) o;
		return left == i.left && top == i.top && right == i.right && bottom == i.bottom;
	}

	@Override
	public int hashCode() {
		return ((left * 31 + top) * 31 + right) * 31 + bottom;
	}
}
