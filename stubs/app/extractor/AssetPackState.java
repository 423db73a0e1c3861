package app.extractor;

/* Stand-in: Play Asset Delivery's internal pack state (not in the library jars); app.oblanex.AssetPackFactory only passes one on. */
public final class AssetPackState {
}
