/*
 * Carries a slider's value and range through a state save and restore. writeToParcel appends the
 * three ints after the superclass data, and the Parcel constructor reads them back in that same
 * order, so the two methods must stay in step.
 */
package slidersupport;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

/**
 * Instance state of a non-persistent SliderPreference: the value and the range, which can change
 * at runtime.
 */
public class SliderSavedState extends Preference.BaseSavedState {
	public int value;
	public int min;
	public int max;

	public SliderSavedState(Parcel source) {
		// The superclass reads its own data first, so the three ints below are read from where
		// writeToParcel wrote them.
		super(source);
		value = source.readInt();
		min = source.readInt();
		max = source.readInt();
	}

	/**
	 * Used when saving: value, min and max start at 0 and the caller fills them in.
	 */
	public SliderSavedState(Parcelable superState) {
		super(superState);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(value);
		dest.writeInt(min);
		dest.writeInt(max);
	}

	public static final Parcelable.Creator<SliderSavedState> CREATOR =
			new Parcelable.Creator<SliderSavedState>() {
				@Override
				public SliderSavedState createFromParcel(Parcel in) {
					return new SliderSavedState(in);
				}

				@Override
				public SliderSavedState[] newArray(int size) {
					return new SliderSavedState[size];
				}
			};
}
