// Stand-in: a library internal type under an obfuscated name (not public), only the members mlkit.core.Adapter calls
package x3;
// task and precondition helpers
public final class sa {
	public static c4.p_2 m(final Object result) {
		return new Done(result, null);
	}
	public static c4.p_2 l(Exception e) {
		return new Done(null, e);
	}
	public static Object h(Object value, String message) {
		if (value == null) throw new NullPointerException(message);
		return value;
	}
	// a task that is already complete
	public static final class Done extends c4.p_2 {
		public final Object result;
		public final Exception exception;
		Done(Object result, Exception exception) {
			this.result = result;
			this.exception = exception;
		}
	}
}
