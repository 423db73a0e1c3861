package resource;

/* Stand-in: ML Kit's internal releasable-resource type (not public); app.barcode.result.LifecycleCloseable only extends it. */
public interface Disposer {
	void close();
}
