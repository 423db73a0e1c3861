package reactive.flow;

/* Stand-in (issue 11): the Reactive Streams Publisher type (not on the class path); FlowPublisherAdapter only stores one. */
public interface ReactivePublisher {
}
