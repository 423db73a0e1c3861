package b3;

/* Stand-in: Play Core's internal tagged logger (not public); only what app.extractor.ExtractorSessionStore creates. */
public final class Logger {
	public final String tag;

	public Logger(String tag) {
		this.tag = tag;
	}
}
