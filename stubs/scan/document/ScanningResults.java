package scan.document;

/* Stand-in: the concrete Parcelable classes behind Play services' document-scanner result
   (GmsDocumentScanningResult, its Page and Pdf; the library is not served to this build). The first
   commit holds the abstract types (ScanningResult, Page, Pdf); these make them travel in an Intent. */
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScanningResults {

    public static final class Result extends ScanningResult {
        public Result(ArrayList<?> pages, Pdf pdf) {
            super(pages, pdf);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(pages);
            dest.writeParcelable(pdf, flags);
        }

        public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel in) {
                ArrayList<Object> pages = new ArrayList<>();
                in.readList(pages, PageImpl.class.getClassLoader());
                return new Result(pages, (Pdf) in.readParcelable(PdfImpl.class.getClassLoader()));
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }

    public static final class PageImpl extends Page {
        public PageImpl(Uri imageUri) {
            super(imageUri);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(imageUri, flags);
        }

        public static final Parcelable.Creator<PageImpl> CREATOR = new Parcelable.Creator<PageImpl>() {
            @Override
            public PageImpl createFromParcel(Parcel in) {
                return new PageImpl((Uri) in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public PageImpl[] newArray(int size) {
                return new PageImpl[size];
            }
        };
    }

    public static final class PdfImpl extends Pdf {
        public PdfImpl(Uri uri, int pageCount) {
            super(uri, pageCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeInt(pageCount);
        }

        public static final Parcelable.Creator<PdfImpl> CREATOR = new Parcelable.Creator<PdfImpl>() {
            @Override
            public PdfImpl createFromParcel(Parcel in) {
                return new PdfImpl((Uri) in.readParcelable(Uri.class.getClassLoader()), in.readInt());
            }

            @Override
            public PdfImpl[] newArray(int size) {
                return new PdfImpl[size];
            }
        };
    }
}
