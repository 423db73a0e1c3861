package app.extractor;

/* Stand-in: Play Asset Delivery's internal extraction session (not in the library jars); ExtractorSessionStore only looks one up. */
public final class ExtractorSession {
}
