/*
 * Base for a scanned page identified only by its image Uri, which must be non-null; equals,
 * hashCode and toString all rely on that Uri, so two pages with equal Uris are equal whatever
 * their subclass.
 */
package scan.document;

import android.net.Uri;
import android.os.Parcelable;

import app.scheduling.AndroidUtils;

/**
 * Represents a single page from a {@link ScanningResult}.
 */
public abstract class Page implements Parcelable {

    public final Uri imageUri;

    public Page(Uri imageUri) {
        // Checked here because equals, hashCode and toString dereference the Uri with no checks of
        // their own.
        if (imageUri == null) {
            throw new NullPointerException("Null imageUri");
        }
        this.imageUri = imageUri;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Page) {
            Uri uri = ((Page) o).imageUri;
            return imageUri.equals(uri);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return imageUri.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return AndroidUtils.concat3("Page{imageUri=", imageUri.toString(), "}");
    }

}
