// Stand-in for an emoji2 internal type (not public): only what DeferredTask calls.
package fonts;

public class LoaderHandle {
	public final FontLoaderImpl loader;

	public LoaderHandle(FontLoaderImpl loader) {
		this.loader = loader;
	}
}
