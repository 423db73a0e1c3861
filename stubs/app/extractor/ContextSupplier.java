package app.extractor;

/* Stand-in: Play Core's internal provider of the application context (not public); only get(), which app.oblanex calls. */
import android.content.Context;

public interface ContextSupplier extends javax.inject.Provider<Context> {
}
