package app.extractor;

/* Stand-in: Play Asset Delivery's internal action run under the session lock (not in the library jars); only run(), which ExtractorSessionStore calls. */
public interface LockedAction {
	Object run();
}
