package reactive.flow;

import java.util.concurrent.Flow;

/**
 * This class wraps a {@link SubscriptionHandle},
 * providing an implementation of the Java 9 {@link Flow.Subscription} interface.
 */
public final class SubscriptionAdapter implements Flow.Subscription {

    public final SubscriptionHandle delegate;

    public SubscriptionAdapter(final SubscriptionHandle subscriptionHandle) {
        this.delegate = subscriptionHandle;
    }

    @Override  // Flow.Subscription
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override  // Flow.Subscription
    public final void request(final long n) {
        // n is passed through unchanged. This class does no range check on it.
        this.delegate.request(n);
    }
}
