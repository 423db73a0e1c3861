package app.barcode.internal;

/* Stand-in: the legacy Vision detector-creator interface (play-services-vision internal, not served); NativeBarcodeDetectorCreatorProxy implements it. */
import android.os.IInterface;

public interface GeoCoordinates extends IInterface {
}
