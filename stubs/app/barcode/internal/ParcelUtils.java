package app.barcode.internal;

/* Stand-in (issue 11): a Play services internal holder whose static field the proxies read to load it (not public). */
public final class ParcelUtils {
	public static int marker;
}
