/*
 * A Provider whose kind chooses what get() builds from its two providers. Kind 0 builds an
 * AssetPackManager from a ContextHolder's context and an AssetStorage, and kind 1 builds an
 * AssetPackLocator from a context and an AssetPackLocation. Kind 2 builds an AssetPackRegistry
 * from a locator and a lazy wrapper of the second provider. Any other kind enables two extraction
 * service components in the app's package, then returns the first provider's AssetPackState. The
 * casts require the providers to match the kind; a mismatch throws ClassCastException.
 */
package app.oblanex;

import android.content.ComponentName;
import android.content.Context;

import app.barcode.internal.ComponentEnabler;
import app.di.Lazy;
import com.google.android.gms.common.internal.Preconditions;
import javax.inject.Provider;
import app.di.Providers;
import app.extractor.AssetPackLocation;
import app.extractor.AssetPackLocator;
import app.extractor.AssetPackRegistry;
import app.extractor.AssetPackState;
import app.extractor.ContextSupplier;

public final class AssetPackFactory
    implements Provider {
  public final int kind;
  public final Provider first;
  public final Provider second;

  public AssetPackFactory(Provider first, Provider second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
public final Object get() {
    int i = this.kind;
    Provider provider = this.second;
    Provider provider2 = this.first;
    switch (i) {
      case 0: {
        Context context = ((ContextHolder)provider2).module.context;
        Preconditions.checkNotNull(context);
        Object object = provider.get();
        return new AssetPackManager(context, (AssetStorage)object);
      }
      case 1: {
        Context context = ((ContextSupplier)provider2).get();
        Object object = provider.get();
        return new AssetPackLocator(context, (AssetPackLocation)object);
      }
      case 2: {
        Object object = provider2.get();
        // The second provider is wrapped lazily, so its value is fetched only when the registry
        // asks for it.
        Lazy lazy = Providers.asLazy(provider);
        return new AssetPackRegistry((AssetPackLocator)object, lazy);
      }
    }
    Object object = provider2.get();
    Context context = ((ContextSupplier)provider).get();
    AssetPackState assetPackState = (AssetPackState)object;
    // Both components are enabled on every call of this branch, before the state is checked and
    // returned.
    ComponentEnabler.enableComponent(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.oblanex.AssetPackExtractionService"));
    ComponentEnabler.enableComponent(context.getPackageManager(), new ComponentName(context.getPackageName(), "com.google.android.play.core.oblanex.ExtractionForegroundService"));
    Preconditions.checkNotNull(assetPackState);
    return assetPackState;
  }
}
