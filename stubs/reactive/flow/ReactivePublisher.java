package reactive.flow;

/* Stand-in: the Reactive Streams Publisher type (not on the class path); FlowPublisherAdapter only stores one. */
public interface ReactivePublisher {
}
