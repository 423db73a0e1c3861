package app.extractor;

/* Stand-in: Play Asset Delivery's internal pack location (not in the library jars); only what app.oblanex.StorageProvider creates. */
import android.content.Context;

public final class AssetPackLocation {
	public final Context context;

	public AssetPackLocation(Context context) {
		this.context = context;
	}
}
