package reactive.flow;

/**
 * Subscriber callbacks implemented by the {@link SubscriberAdapter} wrapper.
 */
public interface SubscriberCallbacks {

    /**
     * These mirror Flow.Subscriber but take a SubscriptionHandle instead of a Flow.Subscription.
     */
    void onSubscribe(SubscriptionHandle subscriptionHandle);
    void onError(Throwable error);
    void onComplete();
    void onNext(Object item);

}
