package app.barcode.internal;

/* Stand-in: a Play services internal holder whose static field the proxies read to load it (not public). */
public final class ParcelUtils {
	public static int marker;
}
