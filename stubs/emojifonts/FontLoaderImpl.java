// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
package emojifonts;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.Executor;

public class FontLoaderImpl {
	public final Object lock = new Object();
	public Executor executor;
	private final FontRequestEmojiCompatConfig config;

	public FontLoaderImpl(FontRequestEmojiCompatConfig config) {
		this.config = config;
	}

	// Loads the emoji font on the set executor and reports the outcome to callback.
	public void load(final LoadCallback callback) {
		synchronized (lock) {
			if (executor != null) {
				config.setLoadingExecutor(executor);
			}
		}
		config.registerInitCallback(new EmojiCompat.InitCallback() {
			@Override
			public void onInitialized() {
				callback.onLoaded();
			}

			@Override
			public void onFailed(Throwable throwable) {
				callback.onFailed(throwable);
			}
		});
		EmojiCompat.init(config);
	}
}
