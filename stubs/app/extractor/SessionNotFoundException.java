package app.extractor;

/* Stand-in: Play Asset Delivery's internal missing-session error (not in the library jars); only what ExtractorSessionStore throws. */
public final class SessionNotFoundException extends RuntimeException {
	public final int sessionId;

	public SessionNotFoundException(String message, int sessionId) {
		super(message);
		this.sessionId = sessionId;
	}
}
