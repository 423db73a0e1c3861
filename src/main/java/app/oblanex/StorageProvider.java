/*
 * Kind 0 builds an AssetStorage from the ContextHolder module's context, which must not be null.
 * Any other kind builds an AssetPackLocation from a ContextSupplier. Each call returns a new
 * instance.
 */
package app.oblanex;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;
import javax.inject.Provider;
import app.extractor.AssetPackLocation;
import app.extractor.ContextSupplier;

public final class StorageProvider
	implements Provider
{

	public final int kind;
	public final Provider delegate;
	
	public StorageProvider(final Provider provider, final int kind) {
		this.kind = kind;
		this.delegate = provider;
	}
	
	@Override
	public final Object get() {
		final int kind = this.kind;
		final Provider delegate = this.delegate;
		if (kind != 0) {
			return new AssetPackLocation(((ContextSupplier)delegate).get());
		}
		final Context context = ((ContextHolder)delegate).module.context;
		Preconditions.checkNotNull(context);
		return new AssetStorage(context);
	}
}
