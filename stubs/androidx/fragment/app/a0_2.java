package androidx.fragment.app;

/* Stand-in: a library view's saved state (not public under this name); only what app.ui.ParcelableDispatchCreator creates: the super state read back from a parcel. */
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public class a0_2 extends AbsSavedState {
	public a0_2(Parcel in, ClassLoader loader) {
		super(in, loader);
	}
}
