package app.di;

/* Stand-in: Play Core's internal dagger helper (not public); only asLazy, which app.oblanex.AssetPackFactory calls: the provider's value, made once. */
import javax.inject.Provider;

public final class Providers {
	public static Lazy asLazy(final Provider provider) {
		return new Lazy() {
			private Object value;

			@Override
			public synchronized Object get() {
				if (value == null) value = provider.get();
				return value;
			}
		};
	}
}
