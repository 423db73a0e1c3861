/* Stand-in: the image part of a detection metrics record (ML Kit text-recognition internal (not public)): format and size in bytes, plus the two ints its constructor takes. */
package app.scheduling;

import vision.ImageFormat;

public final class ImageInfoBuilder {
	public final int kind;
	public final int flags;
	public ImageFormat format;
	public int size;

	public ImageInfoBuilder(int kind, int flags) {
		this.kind = kind;
		this.flags = flags;
	}
}
