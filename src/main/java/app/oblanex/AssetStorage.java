package app.oblanex;

import android.content.Context;

import java.io.File;

/**
 * Keeps the context it was built with.
 */
public final class AssetStorage
{
	public final Context context;
	
	public AssetStorage(final Context context) {
		this.context = context;
	}
	
	// Size of a file, or the summed size of everything below a directory.
	public static long directorySize(final File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		final File[] listFiles = file.listFiles();
		long n = 0L;
		// listFiles gives null for a directory it cannot list, and that subtree then counts as
		// zero bytes.
		if (listFiles != null) {
			for (final File file2 : listFiles) {
				n += directorySize(file2);
			}
		}
		return n;
	}
}
