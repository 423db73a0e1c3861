/*
 * Exposes a StreamProcessor as a java.util.concurrent.Flow.Publisher: each Flow subscriber is
 * wrapped in a SubscriberAdapter and then, unless that adapter is itself a ProcessorSubscriber,
 * wrapped again in a ReactiveSubscriberAdapter before being handed to the processor.
 */
package reactive.flow;

import java.util.concurrent.Flow;

import stream.ProcessorSubscriber;
import stream.StreamProcessor;
import subscribers.ReactiveSubscriberAdapter;

/**
 * This class wraps a {@link StreamProcessor},
 * providing an implementation of the Java 9 {@link Flow.Publisher} interface.
 */
public final class FlowPublisherAdapter implements Flow.Publisher {

    public final ReactivePublisher delegate;

    public FlowPublisherAdapter(final StreamProcessor reactiveSubject) {
        this.delegate = reactiveSubject;
    }

    @Override  // Flow.Publisher
    public final void subscribe(final Flow.Subscriber subscriber) {
        final SubscriberAdapter subscriberAdapter;
        if (subscriber == null) {
            subscriberAdapter = null;
        } else {
            subscriberAdapter = new SubscriberAdapter(subscriber);
        }
        final StreamProcessor streamProcessor = (StreamProcessor) this.delegate;
        // getClass() is called only so that a null delegate throws NullPointerException before any
        // subscription is made.
        streamProcessor.getClass();
        if ((Object) subscriberAdapter instanceof ProcessorSubscriber) {
            streamProcessor.subscribe((ProcessorSubscriber) (Object) subscriberAdapter);
        } else {
            // A null subscriber yields a null adapter, which is rejected here.
            if (subscriberAdapter == null) {
                throw new NullPointerException("s is null");
            }
            streamProcessor.subscribe(new ReactiveSubscriberAdapter(subscriberAdapter));
        }
    }
}
