/* Stand-in: the image formats the metrics record (ML Kit text-recognition internal (not public)). */
package vision;

public enum ImageFormat {
	UNKNOWN_FORMAT, BITMAP, NV16, NV21, YV12, YUV_420_888
}
