package stream;

/* Stand-in: an RxJava-style Flowable source (not on the class path); only what reactive.flow.FlowPublisherAdapter calls. */
import reactive.flow.ReactivePublisher;

public abstract class StreamProcessor implements ReactivePublisher {
	public abstract void subscribe(ProcessorSubscriber subscriber);
}
