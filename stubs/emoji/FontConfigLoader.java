// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
package emoji;

import android.content.Context;

public class FontConfigLoader {
	public final Context context;

	public FontConfigLoader(Context context) {
		this.context = context.getApplicationContext();
	}
}
