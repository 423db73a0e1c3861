package writers;

/* Stand-in: Play services' SafeParcel writer under its internal names (not public as such); only what app.barcode.internal.StringArrayParcelable calls. */
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelWriter {
	/** Starts an object whose header carries the given magic; returns where its size goes. */
	public static int beginObject(Parcel dest, int magic) {
		return writeLongHeader(dest, magic);
	}

	/** A field header: its size in the upper half, its id in the lower. */
	public static void writeHeader(Parcel dest, int id, int size) {
		dest.writeInt((size << 16) | id);
	}

	public static void writeStringArray(Parcel dest, int id, String[] values) {
		SafeParcelWriter.writeStringArray(dest, id, values, false);
	}

	public static void finishObject(Parcel dest, int start) {
		SafeParcelWriter.finishObjectHeader(dest, start);
	}

	private static int writeLongHeader(Parcel dest, int id) {
		dest.writeInt(0xFFFF0000 | id);
		dest.writeInt(0);
		return dest.dataPosition();
	}
}
