package app.objects;

/* Stand-in: the shaded Guava Objects.equal (not public); only what app.barcode.internal.MapViewSet calls. */
public final class ObjectChecks {
	public static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
