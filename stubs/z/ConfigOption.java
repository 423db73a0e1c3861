// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

public final class ConfigOption {
	public final String id;

	public ConfigOption(String id) {
		this.id = id;
	}
}
