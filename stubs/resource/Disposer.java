package resource;

/* Stand-in (issue 11): ML Kit's internal releasable-resource type (not public); app.barcode.result.LifecycleCloseable only extends it. */
public interface Disposer {
	void close();
}
