package reactive.flow;

/**
 * Subscription handle wrapped by {@link SubscriptionAdapter}.
 */
public interface SubscriptionHandle {

    /**
     * These mirror Flow.Subscription, so SubscriptionAdapter can forward request and cancel
     * unchanged.
     */
    void request(long n);
    void cancel();

}
