/*
 * Bundles many unrelated callback roles into one class: the int kind chosen at construction
 * decides which role an instance plays, and target holds the object that role acts on, cast to the
 * expected type inside each method. Only onFailure and onSuccess branch on kind at run time. Kind
 * 5 drives a camera through the results of configuring its session. Every other kind hands a
 * surface output to a processor on success and only logs a warning on failure. Methods that cast
 * target throw ClassCastException when the instance was built for a different role.
 */
package app.extractor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import app.ui.WidgetCallback;
import app.ui.WidgetListener;

import m1.WindowInsetsCompat;

import app.barcode.internal.CameraLogger;

public class MultiplexedCallback implements WidgetCallback, WidgetListener, c0.FutureCallback, z.ReadableConfig, c1.StyleExtractor, m1.ViewCallback, x1.EmojiProcessCallback, c3.CriticalSection, i3.RemoteCall, i4.Callback, m1.OnApplyWindowInsetsListener {
    // Selects which of the implemented roles this instance plays.
    public int kind;
    /**
     * Object the current role acts on; its run-time type depends on kind, for example a camera for
     * kind 5 or a string for the emoji check, and it stays null for kind 18 built through the
     * single-int constructor.
     */
    public Object target;

    public MultiplexedCallback(int type, Object target) {
        this.kind = type;
        this.target = target;
    }

    /**
     * Reads local_testing_dir from the app's manifest metadata; returns null when the package
     * lookup fails, when the app has no metadata, or when the key is absent.
     */
    public static String readLocalTestingDir(Context context) {
        Bundle applicationMetaData;
        try {
            // 128 is PackageManager.GET_META_DATA; without it metaData would not be filled in.
            applicationMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
        if (applicationMetaData == null) {
            return null;
        }
        return applicationMetaData.getString("local_testing_dir");
    }

    /**
     * Stores the insets on the scrim layout, pads the navigation menu and the header to match,
     * then returns the insets with the system window insets consumed.
     */
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The Rect is created on the first dispatch and reused by every later one.
        v4.ScrimInsetsLayout layout = (v4.ScrimInsetsLayout) this.target;
        if (layout.insets == null) {
            layout.insets = new Rect();
        }
        ((v4.ScrimInsetsLayout) this.target).insets.set(insets.getLeftInset(), insets.getTopInset(), insets.getRightInset(), insets.getBottomInset());
        v4.NavigationPresenter presenter = ((v4.NavigationLayout) (v4.ScrimInsetsLayout) this.target).O;
        int top = insets.getTopInset();
        // Top padding is recomputed only when the top inset changes. Example: a top inset of 63
        // with an empty header and applyTopInset set gives the menu a top padding of 63; if the
        // header has any child, or applyTopInset is off, the padding is 0.
        if (presenter.topInset != top) {
            presenter.topInset = top;
            int paddingTop = presenter.topInset;
            if (presenter.headerLayout.getChildCount() > 0 || !presenter.applyTopInset) {
                paddingTop = 0;
            }
            View menuView = presenter.menuView;
            menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
        }
        // Bottom padding follows the bottom inset on every dispatch, keeping whatever top padding
        // the menu has.
        View menuView2 = presenter.menuView;
        menuView2.setPadding(0, menuView2.getPaddingTop(), 0, insets.getBottomInset());
        // Passes the same insets on to the header, then turns off drawing when there are no system
        // window insets or no inset foreground to paint.
        m1.ViewCompat.dispatchApplyWindowInsets(presenter.headerLayout, insets);
        ((v4.ScrimInsetsLayout) this.target).setWillNotDraw(insets.impl.getSystemWindowInsets().equals(c1.Insets.NONE) || ((v4.ScrimInsetsLayout) this.target).insetForeground == null);
        m1.ViewHelper.postInvalidateOnAnimation((v4.ScrimInsetsLayout) this.target);
        return insets.impl.consumeSystemWindowInsets();
    }

    /**
     * The config-reading methods all forward to shared default logic, passing this instance as the
     * source.
     */
    @Override
    public final boolean containsOption(z.ConfigOption option) {
        return z.ConfigDefaults.containsOption(this, option);
    }

    @Override
    public final Object retrieveOptionOrDefault(z.ConfigOption option, Object obj) {
        return z.ConfigDefaults.retrieveOptionOrDefault(this, option, obj);
    }

    /**
     * Handles no view action and always returns false; findNode and findNodeOrNull below likewise
     * always return null.
     */
    public boolean onTransact(int viewId, int action, Bundle arguments) {
        return false;
    }

    @Override
    public final z.Config getConfig() {
        return (z.Config) this.target;
    }

    /**
     * Kind 5 reacts to a failed camera session setup; every other kind only logs that the
     * downstream node failed to provide a surface.
     */
    @Override
    public final void onFailure(Throwable throwable) {
        int kind = this.kind;
        switch (kind) {
            case 5:
                if (throwable instanceof z.SurfaceClosedException) {
                    z.SurfaceClosedException surfaceClosed = (z.SurfaceClosedException) throwable;
                    camera.impl.Camera2CameraImpl camera = (camera.impl.Camera2CameraImpl) this.target;
                    z.DeferrableSurface surface = surfaceClosed.surface;
                    z.SessionConfig sessionConfig = null;
                    // Picks the first attached session config whose surfaces include the closed
                    // surface; if none does, the failure is dropped.
                    for (z.SessionConfig candidate : (Collection<z.SessionConfig>) camera.attachState.getAttachedSessionConfigs()) {
                        if (candidate.getSurfaces().contains(surface)) {
                            sessionConfig = candidate;
                            break;
                        }
                    }
                    if (sessionConfig != null) {
                        camera.impl.Camera2CameraImpl owner = (camera.impl.Camera2CameraImpl) this.target;
                        b0.HandlerExecutor executor = v3.CameraExecutors.mainThreadExecutor();
                        List list = sessionConfig.errorListeners;
                        // Only the first error listener is notified, and only if there is one; the
                        // notification is posted to the main-thread executor rather than run on
                        // this thread.
                        if (list.isEmpty()) {
                            return;
                        }
                        z.SessionErrorListener errorListener = (z.SessionErrorListener) list.get(0);
                        Throwable trace = new Throwable();
                        owner.debugLog("Posting surface closed", trace);
                        executor.execute(new e.DispatchRunnable(errorListener, 7, sessionConfig));
                        return;
                    }
                    return;
                }
                // A cancelled setup is only logged; no state change follows.
                if (throwable instanceof CancellationException) {
                    ((camera.impl.Camera2CameraImpl) this.target).debugLog("Unable to configure camera cancelled", null);
                    return;
                }
                // In state 4 the camera is set to state 4 again with an error wrapping the
                // throwable; this runs before the checks below, so a configure error or timeout in
                // that state also records the error.
                if (((camera.impl.Camera2CameraImpl) this.target).state == 4) {
                    ((camera.impl.Camera2CameraImpl) this.target).setState(4, new x.CameraStateError(4, throwable), true);
                }
                if (camera.impl.CameraErrors.isConfigureError(throwable)) {
                    ((camera.impl.Camera2CameraImpl) this.target).debugLog("Unable to configure camera due to " + throwable.getMessage(), null);
                    return;
                }
                // Timeouts are logged as errors with the camera id; any other throwable ends here
                // with no further action.
                if (throwable instanceof TimeoutException) {
                    StringBuilder message = new StringBuilder("Unable to configure camera ");
                    camera.impl.Camera2CameraImpl timedOut = (camera.impl.Camera2CameraImpl) this.target;
                    message.append(timedOut.cameraInfo.cameraId);
                    message.append(", timeout!");
                    CameraLogger.error("Camera2CameraImpl", message.toString());
                    return;
                }
                return;
            default:
                CameraLogger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface.", throwable);
                return;
        }
    }

    @Override
    public final Object retrieveOption(z.ConfigOption option) {
        return z.ConfigDefaults.retrieveOption(this, option);
    }

    @Override
    public final Set getPriorities(z.ConfigOption option) {
        return z.ConfigDefaults.getPriorities(this, option);
    }

    @Override
    public final void findOptions(camera.impl.OptionMatcher matcher) {
        z.ConfigDefaults.findOptions(this, matcher);
    }

    @Override
    public final Object getResult() {
        return this;
    }

    /**
     * Kind 5 moves the camera to state 5 only when the camera is in state 4 and its capture
     * session is in state 2; otherwise the success is ignored.
     */
    @Override
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 5:
                camera.impl.Camera2CameraImpl camera = (camera.impl.Camera2CameraImpl) this.target;
                if (camera.captureSession.state == 2 && camera.state == 4) {
                    ((camera.impl.Camera2CameraImpl) this.target).updateState(5);
                    return;
                }
                return;
            default:
                // Every other kind treats the result as a surface output meant for the processor
                // node.
                x.SurfaceOutput surfaceOutput = (x.SurfaceOutput) obj;
                h0.DefaultSurfaceProcessor processor = (h0.DefaultSurfaceProcessor) (h0.SurfaceProcessorInternal) ((i.ProcessorNode) this.target).processor;
                // A released processor cannot take new work, so the output is closed at once.
                if (processor.released.get()) {
                    ((h0.SurfaceOutputImpl) surfaceOutput).close();
                } else {
                    // Otherwise the output is handed to the processor through executeSafely,
                    // together with a second runnable built on the same output.
                    processor.executeSafely(new e.DispatchRunnable(processor, 23, surfaceOutput), new androidx.activity.d_2(15, surfaceOutput));
                }
                return;
        }
    }

    @Override
    public final z.OptionPriority getOptionPriority(z.ConfigOption option) {
        return z.ConfigDefaults.getOptionPriority(this, option);
    }

    /**
     * Marks the span when its text equals target: the flags keep their low two bits, gain the bit
     * of value 4, and lose every higher bit. Example: flags 9 becomes (9 & 3) | 4 = 5. Returns
     * false on that match and true for any other span.
     */
    @Override
    public final boolean handleEmoji(CharSequence charSequence, int start, int end, x1.EmojiMetadata metadata) {
        if (TextUtils.equals(charSequence.subSequence(start, end), (String) this.target)) {
            metadata.flags = (metadata.flags & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public final Object retrieveOptionWithPriority(z.ConfigOption option, z.OptionPriority priority) {
        return z.ConfigDefaults.retrieveOptionWithPriority(this, option, priority);
    }

    /**
     * Sends target as the request payload in a one-way binder call with transaction code 1, then
     * completes the task with null.
     */
    @Override
    public final void accept(com.google.android.gms.common.internal.a_2 client, Object obj) {
        try {
            k3.RequestPayload payload = (k3.RequestPayload) this.target;
            com.google.android.gms.common.internal.a_2 serviceClient = (m3.ServiceClient) client;
            com.google.android.gms.tasks.TaskCompletionSource completionSource = (com.google.android.gms.tasks.TaskCompletionSource) obj;
            t3.BaseProxy proxy = (m3.ServiceProxy) serviceClient.l();
            // The parcel starts with the proxy's interface descriptor, which the receiving side
            // can check, followed by the payload.
            Parcel obtain = Parcel.obtain();
            obtain.writeInterfaceToken(proxy.descriptor);
            t3.ParcelWriter.writeParcelable(obtain, payload);
            try {
                // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed; the parcel is
                // recycled even if transact throws.
                proxy.remote.transact(1, obtain, null, 1);
            } finally {
                obtain.recycle();
            }
            // The task succeeds as soon as the call is dispatched, without waiting for any answer
            // from the remote side.
            completionSource.setResult(null);
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow itself always throws.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Set listOptions() {
        return z.ConfigDefaults.listOptions(this);
    }

    public n1.NodeInfo findNode(int id) {
        return null;
    }

    public n1.NodeInfo findNodeOrNull(int id) {
        return null;
    }

    /**
     * Weight and italic flag are read from the font passed in, not from target.
     */
    @Override
    public final int getWeight(Object obj) {
        return ((b1.FontInfo) obj).weight;
    }

    /**
     * Deletes stored events older than the clean-up age in one transaction and returns how many
     * rows were removed.
     */
    @Override
    public final Object execute() {
        b3.SQLiteEventStore eventStore = (b3.SQLiteEventStore) (b3.EventStore) this.target;
        // Cutoff is wall-clock now minus the configured age; for example, now 10,000 ms with age
        // 3,000 ms removes rows whose timestamp_ms is below 7,000.
        long cutoff = ((d3.Clock) eventStore.wallClock).getTime() - eventStore.config.eventCleanUpAge;
        SQLiteDatabase database = eventStore.getDb();
        database.beginTransaction();
        Integer deleted;
        try {
            deleted = database.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(cutoff)});
            // Without this mark, the endTransaction in finally rolls the delete back, so an
            // exception leaves the table unchanged.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The count is boxed again, since the method returns Object.
        return deleted.intValue();
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((b1.FontInfo) obj).italic;
    }

    /**
     * Kind 4 wraps a camera effect.
     */
    public MultiplexedCallback(o.CameraEffect cameraEffect) {
        this.kind = 4;
        this.target = cameraEffect;
    }

    /**
     * Kind 7 keeps only the quirk of that one class, looked up from the given quirks.
     */
    public MultiplexedCallback(z.Quirks context) {
        this.kind = 7;
        this.target = (u.CameraQuirk) context.get(u.CameraQuirk.class);
    }

    /**
     * For any kind except 18, target becomes a node provider wrapping this instance, using the API
     * 26 variant from Android 8.0 on; kind 18 leaves target null.
     */
    public MultiplexedCallback(int type) {
        this.kind = type;
        if (type != 18) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.target = new n1.NodeProviderApi26(this);
            } else {
                this.target = new n1.NodeProvider(this);
            }
        }
    }

    /**
     * Kind 12 owns a gesture detector; the null handler makes it use the looper of the thread that
     * builds it.
     */
    public MultiplexedCallback(Context context, androidx.recyclerview.widget.h0_2 listener) {
        this.kind = 12;
        this.target = new GestureDetector(context, listener, null);
    }

    /**
     * Kind 19 wraps a toggle group through the general constructor.
     */
    public MultiplexedCallback(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(19, materialButtonToggleGroup);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as it is,
        // checked or not.
        throw (T) thrown;
    }
}
