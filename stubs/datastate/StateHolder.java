package datastate;

/* Stand-in: a library view's saved state (not public under this name); only what app.ui.ParcelableDispatchCreator creates: the super state read back from a parcel. */
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public class StateHolder extends AbsSavedState {
	public StateHolder(Parcel in, ClassLoader loader) {
		super(in, loader);
	}
}
