package app.extractor;

/* Stand-in: Play Asset Delivery's internal pack registry (not in the library jars); only what app.oblanex.AssetPackFactory creates. */
import app.di.Lazy;

public final class AssetPackRegistry {
	public final AssetPackLocator locator;
	public final Lazy lazy;

	public AssetPackRegistry(AssetPackLocator locator, Lazy lazy) {
		this.locator = locator;
		this.lazy = lazy;
	}
}
