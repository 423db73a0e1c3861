/* Stand-in: image-size helper for the metrics (ML Kit text-recognition internal (not public)); only INSTANCE and getSizeInBytes. */
package detection;

import com.google.mlkit.vision.common.InputImage;

public final class DetectorConfig {
	public static final DetectorConfig INSTANCE = new DetectorConfig();

	/** Bitmap: its allocation size; YUV formats: 12 bits a pixel. */
	public static int getSizeInBytes(InputImage image) {
		if (image.getFormat() == -1 && image.getBitmapInternal() != null) {
			return image.getBitmapInternal().getAllocationByteCount();
		}
		return image.getWidth() * image.getHeight() * 3 / 2;
	}
}
