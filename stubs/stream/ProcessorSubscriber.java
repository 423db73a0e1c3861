package stream;

/* Stand-in (issue 11): RxJava's FlowableSubscriber marker (not on the class path): a subscriber a StreamProcessor takes as is. */
import reactive.flow.SubscriberCallbacks;

public interface ProcessorSubscriber extends SubscriberCallbacks {
}
