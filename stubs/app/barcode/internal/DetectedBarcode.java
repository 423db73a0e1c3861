package app.barcode.internal;

/* Stand-in: the legacy Vision barcode parcel (play-services-vision internal, not served); only CREATOR, which NativeBarcodeDetectorProxy reads replies with: the SafeParcel object, its fields skipped. */
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DetectedBarcode {
	public static final Parcelable.Creator<DetectedBarcode> CREATOR = new Parcelable.Creator<DetectedBarcode>() {
		@Override
		public DetectedBarcode createFromParcel(Parcel in) {
			int end = SafeParcelReader.validateObjectHeader(in);
			while (in.dataPosition() < end) SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
			SafeParcelReader.ensureAtEnd(in, end);
			return new DetectedBarcode();
		}

		@Override
		public DetectedBarcode[] newArray(int size) {
			return new DetectedBarcode[size];
		}
	};
}
