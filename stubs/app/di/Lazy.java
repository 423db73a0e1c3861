package app.di;

/* Stand-in: Play Core's internal dagger Lazy (not public): a value made on first get. */
public interface Lazy {
	Object get();
}
