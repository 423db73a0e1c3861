/* Stand-in: a metrics record part (ML Kit text-recognition internal (not public)) holding the ImageInfoBuilder it is built from. */
package vision;

import app.scheduling.ImageInfoBuilder;

public final class ImageInfoMetrics {
	public final ImageInfoBuilder builder;

	public ImageInfoMetrics(ImageInfoBuilder builder) {
		this.builder = builder;
	}

	@Override
	public String toString() {
		return "ImageInfoMetrics(" + builder + ")";
	}
}
