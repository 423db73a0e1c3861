/* Stand-in: the Play services features the text recognizer needs (ML Kit text-recognition internal (not public)); only the two fields TextDetector reads. */
package mlkit.core;

import com.google.android.gms.common.Feature;

public final class FeatureSets {
	public static final Feature TEXT_FEATURE = new Feature("ocr", 1L);
	public static final Feature[] TEXT_FEATURES = {TEXT_FEATURE};
}
