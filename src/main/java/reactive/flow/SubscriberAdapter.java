/*
 * Forwards each callback from SubscriberCallbacks to a wrapped Flow.Subscriber unchanged, so Flow
 * code receives items, errors and completion; the only conversion is in onSubscribe, where the
 * SubscriptionHandle is wrapped in a SubscriptionAdapter so the Flow side can request and cancel
 * through it.
 */
package reactive.flow;

import java.util.concurrent.Flow;

/**
 * This class wraps a Java 9 {@link Flow.Subscriber},
 * providing an implementation of the {@link SubscriberCallbacks} interface.
 */
public final class SubscriberAdapter implements SubscriberCallbacks {

    public final Flow.Subscriber subscriber;

    public SubscriberAdapter(final Flow.Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override  // SubscriberCallbacks
    public final void onSubscribe(final SubscriptionHandle subscriptionHandle) {
        final SubscriptionAdapter subscriptionAdapter;
        // A null handle is passed on as a null subscription instead of being wrapped.
        if (subscriptionHandle == null) {
            subscriptionAdapter = null;
        } else {
            subscriptionAdapter = new SubscriptionAdapter(subscriptionHandle);
        }
        this.subscriber.onSubscribe(subscriptionAdapter);
    }

    @Override  // SubscriberCallbacks
    public final void onError(final Throwable error) {
        this.subscriber.onError(error);
    }

    @Override  // SubscriberCallbacks
    public final void onComplete() {
        this.subscriber.onComplete();
    }

    @Override  // SubscriberCallbacks
    public final void onNext(final Object item) {
        this.subscriber.onNext(item);
    }
}
