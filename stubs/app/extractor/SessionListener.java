package app.extractor;

/* Stand-in: Play Asset Delivery's internal session listener (not in the library jars); ExtractorSessionStore only holds one. */
public interface SessionListener {
}
