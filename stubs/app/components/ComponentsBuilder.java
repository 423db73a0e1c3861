package app.components;

/* Stand-in: ML Kit's internal builder of detector components (not public); only the slots app.barcode.internal.DetectorComponents reads. */
public final class ComponentsBuilder {
	public Object tracker;
	public Object scheduler;
	public Object logger;
	public Object metrics;
	public Object sampler;
	public Object reporter;
	public Object storage;
}
