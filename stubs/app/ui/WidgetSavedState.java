package app.ui;

/* Stand-in: a library view's saved state (not public under this name); only what app.ui.ParcelableDispatchCreator creates: the super state read back from a parcel. */
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public class WidgetSavedState extends AbsSavedState {
	public WidgetSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
	}
}
