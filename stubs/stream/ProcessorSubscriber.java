package stream;

/* Stand-in: RxJava's FlowableSubscriber marker (not on the class path): a subscriber a StreamProcessor takes as is. */
import reactive.flow.SubscriberCallbacks;

public interface ProcessorSubscriber extends SubscriberCallbacks {
}
