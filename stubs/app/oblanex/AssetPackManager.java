package app.oblanex;

/* Stand-in: Play Asset Delivery's internal pack manager (not in the library jars); only what AssetPackFactory creates. */
import android.content.Context;

public final class AssetPackManager {
	public final Context context;
	public final AssetStorage storage;

	public AssetPackManager(Context context, AssetStorage storage) {
		this.context = context;
		this.storage = storage;
	}
}
