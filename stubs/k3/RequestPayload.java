// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package k3;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPayload implements Parcelable {
	public final android.os.Bundle data;

	public RequestPayload(android.os.Bundle data) {
		this.data = data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(data);
	}
}
