package app.barcode.internal;

/* Stand-in: a legacy Vision request parcel (play-services-vision internal, not served); only writeToParcel, which the NativeBarcodeDetector*Proxy classes call: an empty SafeParcel object. */
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class LabeledValue {
	public void writeToParcel(Parcel dest, int flags) {
		SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
	}
}
