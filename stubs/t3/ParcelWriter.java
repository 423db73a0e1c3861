// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package t3;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
	// A 0 marks null; otherwise 1 and the parcelable's own fields.
	public static void writeParcelable(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
			return;
		}
		parcel.writeInt(1);
		value.writeToParcel(parcel, 0);
	}
}
