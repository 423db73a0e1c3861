package app.oblanex;

/* Stand-in: Play Core's internal context module provider (not public); only module.context, which AssetPackFactory and StorageProvider read. */
import android.content.Context;

public final class ContextHolder implements javax.inject.Provider<Context> {
	public final Module module;

	public ContextHolder(Context context) {
		module = new Module(context);
	}

	@Override
	public Context get() {
		return module.context;
	}

	public static final class Module {
		public final Context context;

		Module(Context context) {
			this.context = context;
		}
	}
}
