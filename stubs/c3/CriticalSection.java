// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package c3;

public interface CriticalSection {
	Object execute();
}
