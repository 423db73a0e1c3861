package compat;

/* Stand-in: a library view's saved state (not public under this name); only what app.ui.ParcelableDispatchCreator creates: the super state read back from a parcel. */
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public class CompatSavedState extends AbsSavedState {
	public CompatSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
	}

	public CompatSavedState(Parcel in) {
		super(in);
	}
}
