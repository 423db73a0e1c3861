// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package z;

// A config that reads through to the one getConfig returns.
public interface ReadableConfig extends Config {
	Config getConfig();
}
