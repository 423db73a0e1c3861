package it.zenreno.togglestatuswidget.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Host stand-in (named in robolectric.properties, so every Robolectric run starts it): the app's
 * process start. Android creates the manifest's content providers (ML Kit's MlKitInitProvider
 * among them) before the app runs; Robolectric does not, so this does it in the same way. Each
 * test is a new process, so ML Kit's process-wide context of an earlier test is dropped first.
 */
public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			for (Field field : MlKitContext.class.getDeclaredFields())
				if (field.getType() == MlKitContext.class) {
					field.setAccessible(true);
					field.set(null, null);
				}
			ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
			for (ProviderInfo info : providers)
				Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException | IllegalAccessException e) {
			throw new IllegalStateException("the manifest's content providers can't start", e);
		}
	}
}
