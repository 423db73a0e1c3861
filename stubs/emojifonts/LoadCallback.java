// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
package emojifonts;

import java.util.concurrent.ThreadPoolExecutor;

import app.barcode.internal.ErrorCallback;

public class LoadCallback {
	private final ErrorCallback errorCallback;
	private final ThreadPoolExecutor threadPool;

	public LoadCallback(ErrorCallback errorCallback, ThreadPoolExecutor threadPool) {
		this.errorCallback = errorCallback;
		this.threadPool = threadPool;
	}

	public void onLoaded() {
		threadPool.shutdown();
	}

	public void onFailed(Throwable throwable) {
		try {
			errorCallback.onError(throwable);
		} finally {
			threadPool.shutdown();
		}
	}
}
