/*
 * Holds the image Uri of one scanned page for the preview carousel.
 */
package valvono;

import android.net.Uri;

public final class ScanPageItem {

    public final Uri uri;

    public ScanPageItem(Uri uri) {
        this.uri = uri;
    }
}
