package scanshared;

/* Stand-in: an internal of Play services' document scanner (play-services-mlkit-document-scanner, not served to this build); only the members DocumentScannerActivity calls. */
import android.content.ClipData;

public final class IntentMutability {
    public static final ClipData emptyClip = new ClipData("", new String[0], new ClipData.Item(""));

    /** Whether all the bits of mask are set in flags. */
    public static boolean isMutable(int flags, int mask) {
        return (flags & mask) == mask;
    }
}
