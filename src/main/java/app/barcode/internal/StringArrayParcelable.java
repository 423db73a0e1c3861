/*
 * AbstractSafeParcelable that carries a string array and an int version. writeToParcel lays them
 * out as numbered fields through ParcelWriter, and CREATOR is an IndexedCreator built with 21.
 */
package app.barcode.internal;

import android.os.Parcel;
import android.os.Parcelable;
import creators.IndexedCreator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import writers.ParcelWriter;

public final class StringArrayParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringArrayParcelable> CREATOR = new IndexedCreator(21);
    public final String[] names;
    public final int version;

    /**
     * The array reference is kept as given, not copied, so later changes the caller makes to it
     * show up here.
     */
    public StringArrayParcelable(String[] names, int version) {
        this.version = version;
        this.names = names;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The value from beginObject must go to finishObject after every field is written. Field 1
        // is the version, a header of size 4 followed by the int. Field 2 is the names array.
        int beginObjectHeader = ParcelWriter.beginObject(dest, 20293);
        int version = this.version;
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        ParcelWriter.writeStringArray(dest, 2, this.names);
        ParcelWriter.finishObject(dest, beginObjectHeader);
    }
}
