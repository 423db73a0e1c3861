// Stand-in for a library internal type (CameraX / Material / emoji2 / Play services / datatransport; not served): only what MultiplexedCallback calls.
package i;

public class ProcessorNode {
	public final Object processor;

	public ProcessorNode(Object processor) {
		this.processor = processor;
	}
}
