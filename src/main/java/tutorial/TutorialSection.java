package tutorial;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the first-run tutorial: the text resource (HTML with {@string/...} tags), its colour,
 * the image for other languages and for Italian, and the image type (1 = AnimationDrawable that a
 * tap starts and stops, otherwise a still image). A negative image id hides the image.
 */
public final class TutorialSection implements Parcelable {
	public final int textRes;
	public final int textColorRes;
	public final int imageRes;
	public final int imageResIt;
	public final int imageType;

	public TutorialSection(int textRes, int textColorRes, int imageRes, int imageResIt, int imageType) {
		this.textRes = textRes;
		this.textColorRes = textColorRes;
		this.imageRes = imageRes;
		this.imageResIt = imageResIt;
		this.imageType = imageType;
	}

	private TutorialSection(Parcel in) {
		this(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(textRes);
		dest.writeInt(textColorRes);
		dest.writeInt(imageRes);
		dest.writeInt(imageResIt);
		dest.writeInt(imageType);
	}

	public static final Creator<TutorialSection> CREATOR = new Creator<TutorialSection>() {
		@Override
		public TutorialSection createFromParcel(Parcel in) {
			return new TutorialSection(in);
		}

		@Override
		public TutorialSection[] newArray(int size) {
			return new TutorialSection[size];
		}
	};

	@Override
	public String toString() {
		return "TutorialSection{textRes=" + textRes + ", imageRes=" + imageRes + ", imageType=" + imageType + "}";
	}
}
