// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
package app.barcode.internal;

import android.content.Context;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import emojifonts.FontLoaderImpl;
import emojifonts.LoaderHandle;

public final class FontProviderLookup {
	// Null when no emoji font provider is installed.
	public static LoaderHandle find(Context context) {
		FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create(context);
		return config == null ? null : new LoaderHandle(new FontLoaderImpl(config));
	}
}
