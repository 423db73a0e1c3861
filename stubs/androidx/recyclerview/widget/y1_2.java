package androidx.recyclerview.widget;

/* Stand-in: a library view's saved state (not public under this name); only what app.ui.ParcelableDispatchCreator creates: the super state read back from a parcel. */
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

public class y1_2 extends AbsSavedState {
	public y1_2(Parcel in, ClassLoader loader) {
		super(in, loader);
	}
}
