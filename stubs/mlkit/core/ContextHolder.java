package mlkit.core;

/* Stand-in: ML Kit's context initialisation as Play services' document scanner calls it (not served to this build); only the member DocumentScannerActivity calls. */
import android.content.Context;

public final class ContextHolder {
    public static Context context;

    public static void init(Context context, Object owner) {
        ContextHolder.context = context.getApplicationContext();
    }
}
