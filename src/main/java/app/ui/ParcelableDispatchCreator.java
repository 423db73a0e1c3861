/*
 * Rebuilds saved view-state objects from a Parcel and picks the concrete class from the integer
 * fixed at construction. Each Parcelable class exposes one instance of this creator as its
 * CREATOR, with its own code; for example, SearchViewSavedState uses code 0. All three methods
 * switch on that same code, so a code must map to the same class in every switch. Codes outside 0
 * to 15 fall through to FallbackSavedState. The two createFromParcel overloads differ only in the
 * ClassLoader they pass on: null in one, the caller's loader in the other.
 */
package app.ui;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/* dispatches parcel creation to the saved state class selected by type */
public final class ParcelableDispatchCreator implements Parcelable.ClassLoaderCreator {

    /**
     * Set once in the constructor and read by every switch below, so one instance always restores
     * the same class.
     */
    public final int type;

    public ParcelableDispatchCreator(int creatorType) {
        type = creatorType;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        switch (type) {
            case 0:
                return new SearchViewSavedState(in, null);
            case 1:
                return new WidgetSavedState(in, null);
            case 2:
                return new views.ViewSavedState(in, null);
            case 3:
                // Code 3 restores the shared empty state. The parcel must hold a null parcelable
                // where the super state would be; any non-null value ends restoration with
                // IllegalStateException.
                if (in.readParcelable(null) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 4:
                return new pager.PagerSavedState(in, null);
            case 5:
                return new androidx.fragment.app.a0_2(in, null);
            case 6:
                return new androidx.recyclerview.widget.y1_2(in, null);
            case 7:
                // From API level 24 (VERSION_CODES.N) on, the loader-taking constructor is used;
                // below that, the one-argument constructor runs and receives no loader.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? new compat.CompatSavedState(in, null)
                        : new compat.CompatSavedState(in);
            case 8:
                return new viewstate.ViewStateHolder(in, null);
            case 9:
                return new parcelstate.ParcelableStateHolder(in, null);
            case 10:
                return new datastate.DataSavedState(in, null);
            case 11:
                return new datastate.StateHolder(in, null);
            case 12:
                return new itemstate.ItemSavedState(in, null);
            case 13:
                return new itemstate.ItemStateHolder(in, null);
            case 14:
                return new extras.ExtraSavedState(in, null);
            case 15:
                return new results.ResultSavedState(in, null);
            // Any code not listed above, including negative ones, lands here.
            default:
                return new fallback.FallbackSavedState(in, null);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Builds a typed array for the same code, so the element type matches what
        // createFromParcel returns for that code; code 3 uses AbsSavedState, the declared type of
        // EMPTY_STATE.
        switch (type) {
            case 0:
                return new SearchViewSavedState[size];
            case 1:
                return new WidgetSavedState[size];
            case 2:
                return new views.ViewSavedState[size];
            case 3:
                return new AbsSavedState[size];
            case 4:
                return new pager.PagerSavedState[size];
            case 5:
                return new androidx.fragment.app.a0_2[size];
            case 6:
                return new androidx.recyclerview.widget.y1_2[size];
            case 7:
                return new compat.CompatSavedState[size];
            case 8:
                return new viewstate.ViewStateHolder[size];
            case 9:
                return new parcelstate.ParcelableStateHolder[size];
            case 10:
                return new datastate.DataSavedState[size];
            case 11:
                return new datastate.StateHolder[size];
            case 12:
                return new itemstate.ItemSavedState[size];
            case 13:
                return new itemstate.ItemStateHolder[size];
            case 14:
                return new extras.ExtraSavedState[size];
            case 15:
                return new results.ResultSavedState[size];
            default:
                return new fallback.FallbackSavedState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        switch (type) {
            case 0:
                return new SearchViewSavedState(in, loader);
            case 1:
                return new WidgetSavedState(in, loader);
            case 2:
                return new views.ViewSavedState(in, loader);
            case 3:
                // Reads the super-state slot with the given loader; the same null check applies as
                // in the other overload.
                if (in.readParcelable(loader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 4:
                return new pager.PagerSavedState(in, loader);
            case 5:
                return new androidx.fragment.app.a0_2(in, loader);
            case 6:
                return new androidx.recyclerview.widget.y1_2(in, loader);
            case 7:
                // The API split matches the one-argument overload, so below API level 24 the
                // caller's loader is dropped.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? new compat.CompatSavedState(in, loader)
                        : new compat.CompatSavedState(in);
            case 8:
                return new viewstate.ViewStateHolder(in, loader);
            case 9:
                return new parcelstate.ParcelableStateHolder(in, loader);
            case 10:
                return new datastate.DataSavedState(in, loader);
            case 11:
                return new datastate.StateHolder(in, loader);
            case 12:
                return new itemstate.ItemSavedState(in, loader);
            case 13:
                return new itemstate.ItemStateHolder(in, loader);
            case 14:
                return new extras.ExtraSavedState(in, loader);
            case 15:
                return new results.ResultSavedState(in, loader);
            default:
                return new fallback.FallbackSavedState(in, loader);
        }
    }
}
