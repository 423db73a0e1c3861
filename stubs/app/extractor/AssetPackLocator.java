package app.extractor;

/* Stand-in: Play Asset Delivery's internal pack locator (not in the library jars); only what app.oblanex.AssetPackFactory creates. */
import android.content.Context;

public final class AssetPackLocator {
	public final Context context;
	public final AssetPackLocation location;

	public AssetPackLocator(Context context, AssetPackLocation location) {
		this.context = context;
		this.location = location;
	}
}
