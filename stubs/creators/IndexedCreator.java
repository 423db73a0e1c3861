package creators;

/* Stand-in: Play services' merged SafeParcel creator (not public); only kind 21, app.barcode.internal.StringArrayParcelable: field 1 the version, field 2 the names. */
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.barcode.internal.StringArrayParcelable;

public final class IndexedCreator implements Parcelable.Creator<StringArrayParcelable> {
	public final int kind;

	public IndexedCreator(int kind) {
		this.kind = kind;
	}

	/**
	 * The kind is stored but never read, so every instance parses the same two-field layout.
	 */
	@Override
	public StringArrayParcelable createFromParcel(Parcel in) {
		int end = SafeParcelReader.validateObjectHeader(in);
		int version = 0;
		String[] names = null;
		while (in.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(in);
			int id = SafeParcelReader.getFieldId(header);
			if (id == 1) version = SafeParcelReader.readInt(in, header);
			else if (id == 2) names = SafeParcelReader.createStringArray(in, header);
			else SafeParcelReader.skipUnknownField(in, header);
		}
		SafeParcelReader.ensureAtEnd(in, end);
		return new StringArrayParcelable(names, version);
	}

	@Override
	public StringArrayParcelable[] newArray(int size) {
		return new StringArrayParcelable[size];
	}
}
