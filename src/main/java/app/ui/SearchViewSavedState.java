/*
 * Saved state of a search view that keeps one flag, whether it is iconified, on top of the
 * inherited super state. writeToParcel writes the super state and then the flag as a boxed value.
 * The Parcel constructor, reached through the CREATOR with dispatch code 0, reads them back in
 * that same order.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SearchViewSavedState extends AbsSavedState {
    public boolean isIconified;

    public SearchViewSavedState(Parcelable superState) {
        super(superState);
    }

    public SearchViewSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        // readValue returns a boxed Boolean that is unboxed into the field, so this read must
        // match the writeValue call in writeToParcel.
        isIconified = (Boolean) source.readValue(null);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);
        dest.writeValue(isIconified);
    }

    @Override
    public final String toString() {
        return "SearchView.SavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " isIconified=" + isIconified + "}";
    }

    public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new ParcelableDispatchCreator(0);

}
