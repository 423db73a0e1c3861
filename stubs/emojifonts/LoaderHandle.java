// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
// (Package "emojifonts", not "fonts": a top-level fonts/ folder on the class path would hide the one Robolectric's native graphics load their fonts from.)
package emojifonts;

public class LoaderHandle {
	public final FontLoaderImpl loader;

	public LoaderHandle(FontLoaderImpl loader) {
		this.loader = loader;
	}
}
